/*
 * Implements FavDao over the Room database `caod_fav_table`, which has an auto-increment `id`, a
 * `doc_id` text column and a `time_stamp` text column. Writes go through two prepared-statement
 * adapters, which are built once in the constructor and each run inside its own transaction. The
 * two single-row reads run synchronously on the caller's thread and turn the first cursor row into
 * a FavModel. The list read is wrapped in LiveData that re-queries whenever the table changes.
 */
package com.ralmebex.customaod.android_room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavDaoImpl implements FavDao {
  // Database whose connection, transactions and invalidation tracker every query and adapter here
  // share.
  private final RoomDatabase __db;

  // Reusable insert statement; the adapter compiles it once and binds each FavModel's fields to
  // it.
  private final EntityInsertionAdapter<FavModel> __insertionAdapterOfFav_model;

  private final EntityDeletionOrUpdateAdapter<FavModel> __deletionAdapterOfFav_model;

  public FavDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFav_model = new EntityInsertionAdapter<FavModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite's AUTOINCREMENT assigns the key. A fresh
        // FavModel still has id 0 and gets a new row, while a non-zero id is inserted as given. OR
        // ABORT makes a duplicate id fail with a constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `caod_fav_table` (`id`,`doc_id`,`time_stamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavModel value) {
        // Placeholders are 1-based and follow the column order of the INSERT: id, doc_id,
        // time_stamp.
        statement.bindLong(1, value.getId());
        if (value.getDoc_id() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDoc_id());
        }
        if (value.getTime_stamp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTime_stamp());
        }
      }
    };
    this.__deletionAdapterOfFav_model = new EntityDeletionOrUpdateAdapter<FavModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by primary key only, so the doc_id and time_stamp of the passed model
        // play no part in deletion.
        return "DELETE FROM `caod_fav_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavModel value) {
        statement.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final FavModel favModel) {
    // Room rejects blocking calls while a coroutine transaction is suspended on this thread.
    // Running this before beginTransaction stops the caller from entering a nested transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFav_model.insert(favModel);
      __db.setTransactionSuccessful();
    } finally {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavModel favModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this model's id; when no row has that id, nothing changes and
      // no error is raised.
      __deletionAdapterOfFav_model.handle(favModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FavModel getTask(final String docId) {
    // Matching uses LIKE, not =, so ASCII letters compare case-insensitively and any % or _ in
    // docId act as wildcards. A null docId is bound as NULL, and LIKE NULL matches no row, so the
    // method then returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM caod_fav_table WHERE doc_id LIKE ?", 1);
    int _argIndex = 1;
    if (docId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and blocks it; the repository calls it from an executor
    // for that reason.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final FavModel _result;
      // Only the first matching row is read, and its order is not fixed by the query; with no
      // match, the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpDoc_id;
        if (_cursor.isNull(_cursorIndexOfDocId)) {
          _tmpDoc_id = null;
        } else {
          _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
        }
        final String _tmpTime_stamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTime_stamp = null;
        } else {
          _tmpTime_stamp = _cursor.getString(_cursorIndexOfTimeStamp);
        }
        // The constructor takes only doc_id and time_stamp, so the id is set afterwards from the
        // row.
        _result = new FavModel(_tmpDoc_id,_tmpTime_stamp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavModel>> getAllFavs() {
    // time_stamp is stored as TEXT, so DESC sorts by string comparison: "9" comes before "10"
    // unless values share a fixed-width format.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM caod_fav_table ORDER BY time_stamp DESC", 0);
    // The tracker re-runs call() on a background executor whenever caod_fav_table is changed
    // through this database. Observers then receive a fresh list, and the query does not run on
    // the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"caod_fav_table"}, false, new Callable<List<FavModel>>() {
      @Override
      protected void finalize() {
        // The statement is reused by every re-query, so it can only go back to the pool once the
        // Callable itself is collected.
        _statement.release();
      }

      @Override
      public List<FavModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          // getCount sizes the list up front; an empty table yields an empty list, never null.
          final List<FavModel> _result = new ArrayList<FavModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavModel _item;
            final String _tmpDoc_id;
            if (_cursor.isNull(_cursorIndexOfDocId)) {
              _tmpDoc_id = null;
            } else {
              _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
            }
            final String _tmpTime_stamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTime_stamp = null;
            } else {
              _tmpTime_stamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item = new FavModel(_tmpDoc_id,_tmpTime_stamp);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public FavModel getRandomDocid() {
    // random() gives each row a fresh key on every call, so any row may come back. An empty table
    // returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM caod_fav_table ORDER BY random() LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final FavModel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDoc_id;
        if (_cursor.isNull(_cursorIndexOfDocId)) {
          _tmpDoc_id = null;
        } else {
          _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
        }
        final String _tmpTime_stamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTime_stamp = null;
        } else {
          _tmpTime_stamp = _cursor.getString(_cursorIndexOfTimeStamp);
        }
        _result = new FavModel(_tmpDoc_id,_tmpTime_stamp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
