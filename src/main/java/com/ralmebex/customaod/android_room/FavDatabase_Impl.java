/*
 * Builds the concrete FavDatabase: it creates, validates and opens the SQLite schema for
 * caod_fav_table, and it gives out one shared FavDaoImpl. On open, the helper delegate creates the
 * tables if they are missing and checks the found columns against the expected ones. It then hands
 * the open connection to the base class and starts the invalidation tracker that drives the DAO's
 * LiveData.
 */
package com.ralmebex.customaod.android_room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavDatabase_Impl extends FavDatabase {
  // volatile lets favDao read the field without locking and still see a fully built DAO published
  // by another thread.
  private volatile FavDao _favDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; changing the schema without raising it leads to the validation
    // failure below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `caod_fav_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` TEXT, `time_stamp` TEXT)");
        // room_master_table keeps the identity hash written next, which the open helper compares
        // on each open to detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56502adf946d4f171169e5beea2ca205')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped; registered callbacks learn of the destructive migration
        // after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `caod_fav_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be set before the tracker starts, because the tracker creates its
        // triggers on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's full-text-search sync triggers before any migration; this schema has no FTS
        // table, so only cleanup happens.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCaodFavTable = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, type, not-null and primary-key position, so id is the
        // sole key column at position 1, and the nullable columns have 0.
        _columnsCaodFavTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCaodFavTable.put("doc_id", new TableInfo.Column("doc_id", "TEXT", false, 0, null, 1));
        _columnsCaodFavTable.put("time_stamp", new TableInfo.Column("time_stamp", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCaodFavTable = new HashSet(0);
        final HashSet _indicesCaodFavTable = new HashSet(0);
        final TableInfo _infoCaodFavTable = new TableInfo("caod_fav_table", _columnsCaodFavTable, _foreignKeysCaodFavTable, _indicesCaodFavTable);
        final TableInfo _existingCaodFavTable = TableInfo.read(_db, "caod_fav_table");
        // A mismatch makes Room throw on open with this Expected/Found text, rather than run
        // queries against the wrong shape.
        if (! _infoCaodFavTable.equals(_existingCaodFavTable)) {
          return new RoomOpenHelper.ValidationResult(false, "caod_fav_table(com.ralmebex.customaod.android_room.Fav_model).\n"
                  + " Expected:\n" + _infoCaodFavTable + "\n"
                  + " Found:\n" + _existingCaodFavTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56502adf946d4f171169e5beea2ca205", "93cd7b70e6513faa6ab549f9f5fa5927");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only caod_fav_table is watched; writes through this database to it mark it invalid and
    // re-run the LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "caod_fav_table");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread calls because the delete, checkpoint and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `caod_fav_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes deleted pages back to the main file. VACUUM cannot run
      // inside a transaction, so it is skipped when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavDao favDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_favDao != null) {
      return _favDao;
    } else {
      synchronized(this) {
        if(_favDao == null) {
          _favDao = new FavDaoImpl(this);
        }
        return _favDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so version changes rely on the destructive fallback.
    List<Migration> autoMigrations = new ArrayList<Migration>();
    return autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registered per DAO so Room can check that every converter it needs was supplied; here the
    // list is empty.
    _typeConvertersMap.put(FavDao.class, FavDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
