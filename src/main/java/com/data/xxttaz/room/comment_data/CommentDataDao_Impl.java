/*
 * Implements CommentDataDao for Room over the comment_data table, whose rows pair an integer fid
 * with an integer is_like flag. The constructor builds one prepared-statement adapter per kind of
 * write, all bound to the same RoomDatabase. Each suspend write method runs its adapter inside its
 * own transaction through CoroutinesRoom.execute and resumes the caller's Continuation with a row
 * id or a row count. Two query methods read rows back: one looks up a single fid once, and the
 * other returns LiveData that re-runs its SELECT after each change to comment_data.
 */
package com.data.xxttaz.room.comment_data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CommentDataDao_Impl implements CommentDataDao {
    /**
     * The database every adapter, statement and query here is built on; all transactions and
     * table-change tracking go through it.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<CommentData> __deletionAdapterOfCommentData;
    private final EntityInsertionAdapter<CommentData> __insertionAdapterOfCommentData;
    /**
     * One compiled DELETE reused across deleteAll calls; each call must acquire it and release it
     * afterwards so a later call can use it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityDeletionOrUpdateAdapter<CommentData> __updateAdapterOfCommentData;

    public CommentDataDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfCommentData = new EntityInsertionAdapter<CommentData>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an fid that already exists replace the stored is_like.
                return "INSERT OR REPLACE INTO `comment_data` (`fid`,`is_like`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommentData value) {
                // Parameters follow the column list: fid goes to 1 and is_like to 2, with isLike
                // widened to a long for binding.
                stmt.bindLong(1, value.getFid());
                stmt.bindLong(2, value.isLike());
            }
        };
        this.__deletionAdapterOfCommentData = new EntityDeletionOrUpdateAdapter<CommentData>(database) {
            @Override
            public String createQuery() {
                // Only fid is bound, so deletion matches on fid alone and the object's is_like
                // value plays no part.
                return "DELETE FROM `comment_data` WHERE `fid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommentData value) {
                stmt.bindLong(1, value.getFid());
            }
        };
        this.__updateAdapterOfCommentData = new EntityDeletionOrUpdateAdapter<CommentData>(database) {
            @Override
            public String createQuery() {
                // fid is bound both as the new value and as the WHERE key, so an update never
                // moves a row to another fid; an object whose fid has no row matches nothing and
                // changes 0 rows instead of inserting one.
                return "UPDATE OR ABORT `comment_data` SET `fid` = ?,`is_like` = ? WHERE `fid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommentData value) {
                stmt.bindLong(1, value.getFid());
                stmt.bindLong(2, value.isLike());
                // The third parameter repeats the same fid so the WHERE clause finds the row being
                // rewritten.
                stmt.bindLong(3, value.getFid());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM comment_data";
            }
        };
    }

    @Override
    public Object insert(final CommentData commentData, Continuation<? super Long> $completion) {
        // Passing true asks Room to run the callable in a transaction context off the caller's
        // thread; the Continuation is resumed with the boxed row id.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                CommentDataDao_Impl.this.__db.beginTransaction();
                try {
                    // A duplicate fid replaces the old row. A failure throws here; setTransactionSuccessful
                    // is then skipped, so endTransaction in finally rolls back.
                    long _result = CommentDataDao_Impl.this.__insertionAdapterOfCommentData.insertAndReturnId(commentData);
                    CommentDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    CommentDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final CommentData commentData, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                CommentDataDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns how many rows the DELETE removed: for fid 5 with a stored row
                    // it gives 1, and with no such row it gives 0, so the caller can tell whether
                    // anything was there.
                    _total = 0 + CommentDataDao_Impl.this.__deletionAdapterOfCommentData.handle(commentData);
                    CommentDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(_total);
                } finally {
                    CommentDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final CommentData commentData, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                CommentDataDao_Impl.this.__db.beginTransaction();
                try {
                    // The count follows the same rule as delete, 1 when a row with that fid exists
                    // and 0 when none does; a constraint clash under OR ABORT throws, skips
                    // setTransactionSuccessful and rolls back.
                    _total = 0 + CommentDataDao_Impl.this.__updateAdapterOfCommentData.handle(commentData);
                    CommentDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(_total);
                } finally {
                    CommentDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is taken before the transaction begins and released only after
                // endTransaction in the finally, so it returns to the shared slot even when the
                // delete throws.
                SupportSQLiteStatement _stmt = CommentDataDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                CommentDataDao_Impl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of removed rows, for example 3 when
                    // the table held three rows and 0 when it was already empty.
                    Integer _result = Integer.valueOf(_stmt.executeUpdateDelete());
                    CommentDataDao_Impl.this.__db.setTransactionSuccessful();
                    return _result;
                } finally {
                    CommentDataDao_Impl.this.__db.endTransaction();
                    CommentDataDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object query(int id, Continuation<? super CommentData> $completion) {
        // The 1 is the count of ? placeholders; id is bound to position 1 before the callable is
        // handed off.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comment_data WHERE fid =?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Passing false runs this single read without a transaction.
        return CoroutinesRoom.execute(this.__db, false, new Callable<CommentData>() {
            @Override
            public CommentData call() throws Exception {
                CommentData _result;
                Cursor _cursor = DBUtil.query(CommentDataDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, and the lookup throws if the
                    // result lacks either column.
                    int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
                    int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
                    // Only the first row is read; when no row has this fid the result is null,
                    // which callers must handle.
                    if (_cursor.moveToFirst()) {
                        int _tmpFid = _cursor.getInt(_cursorIndexOfFid);
                        int _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
                        _result = new CommentData(_tmpFid, _tmpIsLike);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This one-shot statement is released right after its single use, unlike the
                    // statement behind the LiveData query.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<List<CommentData>> query() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comment_data", 0);
        // The callable runs again each time comment_data is changed through this database while
        // the LiveData is active, so observers get a fresh full list after every insert, update or
        // delete; false keeps it out of a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"comment_data"}, false, new Callable<List<CommentData>>() {
            @Override
            public List<CommentData> call() throws Exception {
                Cursor _cursor = DBUtil.query(CommentDataDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
                    int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
                    // Capacity comes from the row count, and an empty table yields an empty list,
                    // never null.
                    List<CommentData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpFid = _cursor.getInt(_cursorIndexOfFid);
                        int _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
                        CommentData _item = new CommentData(_tmpFid, _tmpIsLike);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Every re-run of call shares this one statement, so it is released only when the
            // callable is finalized rather than after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
