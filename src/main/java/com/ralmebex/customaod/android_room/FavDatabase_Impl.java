package com.ralmebex.customaod.android_room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import j0.g_2;
import j0.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavDatabase_Impl extends FavDatabase {
  private volatile FavDao _favDao;

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. The identity hash passed after this delegate must equal the one written
    // into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(g_2 _db) {
        _db.v("CREATE TABLE IF NOT EXISTS `caod_fav_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` TEXT, `time_stamp` TEXT)");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id of 42 with OR REPLACE keeps room_master_table at exactly one row, even when
        // this runs again.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56502adf946d4f171169e5beea2ca205')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        _db.v("DROP TABLE IF EXISTS `caod_fav_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      public void onCreate(g_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // Stored before the tracker and callbacks run, so they see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 _db) {
        h0.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(g_2 _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
        // This is the expected shape of caod_fav_table. Any difference from the table on disk
        // makes validation fail, and the message prints both shapes.
        final HashMap<String, h0.d_2.a_2> _columnsCaodFavTable = new HashMap<String, h0.d_2.a_2>(3);
        _columnsCaodFavTable.put("id", new h0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCaodFavTable.put("doc_id", new h0.d_2.a_2("doc_id", "TEXT", false, 0, null, 1));
        _columnsCaodFavTable.put("time_stamp", new h0.d_2.a_2("time_stamp", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCaodFavTable = new HashSet(0);
        final HashSet _indicesCaodFavTable = new HashSet(0);
        final h0.d_2 _infoCaodFavTable = new h0.d_2("caod_fav_table", _columnsCaodFavTable, _foreignKeysCaodFavTable, _indicesCaodFavTable);
        final h0.d_2 _existingCaodFavTable = h0.d_2.a(_db, "caod_fav_table");
        if (! _infoCaodFavTable.equals(_existingCaodFavTable)) {
          return new RoomOpenHelper.ValidationResult(false, "caod_fav_table(com.ralmebex.customaod.android_room.Fav_model).\n"
                  + " Expected:\n" + _infoCaodFavTable + "\n"
                  + " Found:\n" + _existingCaodFavTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56502adf946d4f171169e5beea2ca205", "93cd7b70e6513faa6ab549f9f5fa5927");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "caod_fav_table");
  }

  @Override
  public void clearAllTables() {
    // This method runs blocking SQL, so callers must be off the main thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().c0();
    try {
      super.beginTransaction();
      _db.v("DELETE FROM `caod_fav_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended, since SQLite cannot VACUUM
      // inside a transaction. They also run when the delete threw.
      _db.d0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.B0()) {
        _db.v("VACUUM");
      }
    }
  }

  @Override
  public FavDao favDao() {
    // Double-checked creation. The volatile field lets the unsynchronized read see a fully built
    // DAO, and only one FavDaoImpl is ever created.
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
  public List<g0.b_2> getAutoMigrations(
      Map<Class<? extends g0.a_2>, g0.a_2> autoMigrationSpecsMap) {
    List<g0.b_2> autoMigrations = new ArrayList<g0.b_2>();
    return autoMigrations;
  }

  @Override
  public Set<Class<? extends g0.a_2>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends g0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends g0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FavDaoImpl returns an empty list, so no type converters have to be supplied.
    _typeConvertersMap.put(FavDao.class, FavDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
