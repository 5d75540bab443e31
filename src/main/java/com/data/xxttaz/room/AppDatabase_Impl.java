// Hand-written in the shape of Room 2.6.1's generated AppDatabase_Impl (this build runs no annotation processor).
// The tables have the columns that the checked-in NewsDataDao_Impl and CommentDataDao_Impl read and write.
package com.data.xxttaz.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.data.xxttaz.room.comment_data.CommentDataDao;
import com.data.xxttaz.room.comment_data.CommentDataDao_Impl;
import com.data.xxttaz.room.news_data.NewsDataDao;
import com.data.xxttaz.room.news_data.NewsDataDao_Impl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with two tables, news_data keyed by news_id and comment_data keyed by fid, each
 * holding an is_like flag. It supplies the open helper, the invalidation tracker and the lazily
 * built DAOs that RoomDatabase asks its subclass for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so the unlocked first check in getNewsDataDao sees a DAO that another thread has
  // fully built.
  private volatile NewsDataDao _newsDataDao;

  private volatile CommentDataDao _commentDataDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) means schema version 1. RoomOpenHelper calls createAllTables on a new file and
    // validates the schema on open. The first of the two strings passed at the end must equal the
    // one written into room_master_table, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The column types and NOT NULL flags here must agree with the TableInfo in
        // onValidateSchema, or validation fails on the next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news_data` (`news_id` TEXT NOT NULL, `is_like` INTEGER NOT NULL, PRIMARY KEY(`news_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `comment_data` (`fid` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, PRIMARY KEY(`fid`))");
        // room_master_table keeps the schema identity that RoomOpenHelper checks on every later
        // open; INSERT OR REPLACE keeps it to a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e1d2b7a0c9f4e3a8b6d1f0e2c4a6b8d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a destructive migration. Only the entity tables are dropped here, and
        // createAllTables afterwards rewrites the identity row.
        db.execSQL("DROP TABLE IF EXISTS `news_data`");
        db.execSQL("DROP TABLE IF EXISTS `comment_data`");
        // mCallbacks holds the RoomDatabase.Callback instances from the builder and is null when
        // none were added, hence the check.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set first, so the database counts as open before the invalidation tracker is set up and
        // the user callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // The schema has no FTS tables, so no sync triggers match.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected shape. Each Column gives its name, type, not-null flag, primary-key
        // position (1 for the key, 0 otherwise) and no default. TableInfo.read builds the same
        // description from the file, and equals compares the two.
        final HashMap<String, TableInfo.Column> _columnsNewsData = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsData.put("news_id", new TableInfo.Column("news_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsData.put("is_like", new TableInfo.Column("is_like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsData = new TableInfo("news_data", _columnsNewsData, _foreignKeysNewsData, _indicesNewsData);
        final TableInfo _existingNewsData = TableInfo.read(db, "news_data");
        // On a mismatch opening stops with this message, which names the entity class and shows
        // what was expected against what was found.
        if (!_infoNewsData.equals(_existingNewsData)) {
          return new RoomOpenHelper.ValidationResult(false, "news_data(com.data.xxttaz.room.news_data.NewsData).\n"
                  + " Expected:\n" + _infoNewsData + "\n"
                  + " Found:\n" + _existingNewsData);
        }
        final HashMap<String, TableInfo.Column> _columnsCommentData = new HashMap<String, TableInfo.Column>(2);
        _columnsCommentData.put("fid", new TableInfo.Column("fid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentData.put("is_like", new TableInfo.Column("is_like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentData = new TableInfo("comment_data", _columnsCommentData, _foreignKeysCommentData, _indicesCommentData);
        final TableInfo _existingCommentData = TableInfo.read(db, "comment_data");
        if (!_infoCommentData.equals(_existingCommentData)) {
          return new RoomOpenHelper.ValidationResult(false, "comment_data(com.data.xxttaz.room.comment_data.CommentData).\n"
                  + " Expected:\n" + _infoCommentData + "\n"
                  + " Found:\n" + _existingCommentData);
        }
        // Both tables matched what the entities expect.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5e1d2b7a0c9f4e3a8b6d1f0e2c4a6b8d", "9a3c5e7f1b2d4f6a8c0e1a3b5d7f9e2c");
    // The file name and factory come from the builder's configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these two tables notify observers; there are no FTS shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_data","comment_data");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news_data`");
      _db.execSQL("DELETE FROM `comment_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally after the transaction ends, so the write-ahead log is copied into the main
      // file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters.
    _typeConvertersMap.put(NewsDataDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CommentDataDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto-migrations, so both this set and the list below stay empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NewsDataDao getNewsDataDao() {
    // Double-checked lazy creation. Once the DAO exists, the fast path skips the lock; the second
    // check under the lock stops two threads from each building one.
    if (_newsDataDao != null) {
      return _newsDataDao;
    } else {
      synchronized(this) {
        if(_newsDataDao == null) {
          _newsDataDao = new NewsDataDao_Impl(this);
        }
        return _newsDataDao;
      }
    }
  }

  @Override
  public CommentDataDao getCommentDataDao() {
    // Uses the same double-checked creation as getNewsDataDao.
    if (_commentDataDao != null) {
      return _commentDataDao;
    } else {
      synchronized(this) {
        if(_commentDataDao == null) {
          _commentDataDao = new CommentDataDao_Impl(this);
        }
        return _commentDataDao;
      }
    }
  }
}
