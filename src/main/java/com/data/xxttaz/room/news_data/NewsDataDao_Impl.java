/*
 * Implements NewsDataDao for Room over the news_data table, whose rows pair a string news_id with
 * an integer is_like flag. Insert, update, delete and delete-all each run one prepared statement
 * inside a transaction via CoroutinesRoom.execute, then resume the caller's Continuation with a
 * row id or a count of changed rows. Lookups either fetch one row by news_id once or hand back
 * LiveData that re-queries the whole table after each change to news_data. Wherever a news_id is
 * bound, a null id becomes SQL NULL rather than a string.
 */
package com.data.xxttaz.room.news_data;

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

public final class NewsDataDao_Impl implements NewsDataDao {
    /**
     * Shared by all adapters, statements and queries here; transactions and table-change tracking
     * both run on it.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<NewsData> __deletionAdapterOfNewsData;
    private final EntityInsertionAdapter<NewsData> __insertionAdapterOfNewsData;
    /**
     * Compiled once and reused by deleteAll, which must release it after each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityDeletionOrUpdateAdapter<NewsData> __updateAdapterOfNewsData;

    public NewsDataDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNewsData = new EntityInsertionAdapter<NewsData>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing news_id overwrite its is_like.
                return "INSERT OR REPLACE INTO `news_data` (`news_id`,`is_like`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsData value) {
                // A null news_id is bound as SQL NULL so it is never passed to bindString.
                if (value.getNewsId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNewsId());
                }
                // is_like takes parameter 2, after the key, matching the column order in the
                // query.
                stmt.bindLong(2, value.isLike());
            }
        };
        this.__deletionAdapterOfNewsData = new EntityDeletionOrUpdateAdapter<NewsData>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on news_id only.
                return "DELETE FROM `news_data` WHERE `news_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsData value) {
                // With a null id the WHERE clause becomes news_id = NULL, which SQL never treats
                // as true, so the delete removes 0 rows even if a NULL-keyed row is stored.
                if (value.getNewsId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNewsId());
                }
            }
        };
        this.__updateAdapterOfNewsData = new EntityDeletionOrUpdateAdapter<NewsData>(database) {
            @Override
            public String createQuery() {
                // The same news_id fills the SET and the WHERE, so the key stays unchanged and
                // only is_like is rewritten; with no matching row 0 rows change and nothing is
                // inserted.
                return "UPDATE OR ABORT `news_data` SET `news_id` = ?,`is_like` = ? WHERE `news_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsData value) {
                if (value.getNewsId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNewsId());
                }
                stmt.bindLong(2, value.isLike());
                // The third parameter repeats the key for the WHERE clause; as with delete, a null
                // id here matches no row.
                if (value.getNewsId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNewsId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM news_data";
            }
        };
    }

    @Override
    public Object insert(final NewsData newsData, Continuation<? super Long> $completion) {
        // Passing true requests a transaction-capable context; the callable runs off the caller's
        // thread and its result resumes the Continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                NewsDataDao_Impl.this.__db.beginTransaction();
                try {
                    // This returns the row id. A duplicate news_id replaces the old row; a failure
                    // throws here, and endTransaction in finally rolls back because success was never marked.
                    long _result = NewsDataDao_Impl.this.__insertionAdapterOfNewsData.insertAndReturnId(newsData);
                    NewsDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    NewsDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final NewsData newsData, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                NewsDataDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the DELETE and returns the rows it removed, for example 1 when
                    // "a1" is stored, and 0 when it is not or when the id is null.
                    _total = 0 + NewsDataDao_Impl.this.__deletionAdapterOfNewsData.handle(newsData);
                    NewsDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(_total);
                } finally {
                    NewsDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final NewsData newsData, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                NewsDataDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns the rows rewritten, 0 or 1 by the same matching; under OR ABORT a
                    // constraint clash throws before setTransactionSuccessful, so the finally
                    // rolls back.
                    _total = 0 + NewsDataDao_Impl.this.__updateAdapterOfNewsData.handle(newsData);
                    NewsDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(_total);
                } finally {
                    NewsDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Acquired before the try and released in the finally after the transaction
                // closes, so the shared statement is returned even if the delete fails.
                SupportSQLiteStatement _stmt = NewsDataDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                NewsDataDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of removed rows, which is 0 for a table that was already empty.
                    Integer _result = Integer.valueOf(_stmt.executeUpdateDelete());
                    NewsDataDao_Impl.this.__db.setTransactionSuccessful();
                    return _result;
                } finally {
                    NewsDataDao_Impl.this.__db.endTransaction();
                    NewsDataDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object query(String id, Continuation<? super NewsData> $completion) {
        // The id is bound here, before the callable exists, so the statement carries it into the
        // background read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news_data WHERE news_id =?", 1);
        int _argIndex = 1;
        // A null id binds NULL, and news_id = NULL matches nothing, so query(null) always resolves
        // to null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Passing false runs a lone SELECT without a transaction.
        return CoroutinesRoom.execute(this.__db, false, new Callable<NewsData>() {
            @Override
            public NewsData call() throws Exception {
                NewsData _result;
                Cursor _cursor = DBUtil.query(NewsDataDao_Impl.this.__db, _statement, false, null);
                try {
                    // Indexes are resolved by column name, and the lookup throws if the result set
                    // lacks either column.
                    int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
                    int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
                    // Reads at most the first row; with no match the Continuation receives null.
                    if (_cursor.moveToFirst()) {
                        String _tmpNewsId = _cursor.getString(_cursorIndexOfNewsId);
                        int _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
                        _result = new NewsData(_tmpNewsId, _tmpIsLike);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after this single run, because nothing reuses this statement.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<List<NewsData>> query() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news_data", 0);
        // The callable runs again each time news_data is changed through this database while the
        // LiveData is active, so observers receive the whole refreshed list; false keeps the read
        // out of a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"news_data"}, false, new Callable<List<NewsData>>() {
            @Override
            public List<NewsData> call() throws Exception {
                Cursor _cursor = DBUtil.query(NewsDataDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
                    int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
                    // Capacity comes from the row count; an empty table gives an empty list rather
                    // than null.
                    List<NewsData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpNewsId = _cursor.getString(_cursorIndexOfNewsId);
                        int _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
                        NewsData _item = new NewsData(_tmpNewsId, _tmpIsLike);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Each re-run reuses the one statement, so it is freed only when the callable is
            // finalized, not in the finally of call.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
