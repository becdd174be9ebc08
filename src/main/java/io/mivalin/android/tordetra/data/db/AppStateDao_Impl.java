/*
 * Handles the AppStates key/value data. setValue writes through a shared REPLACE statement, while
 * getValue and getAll run one-off queries as suspending calls through CoroutinesRoom.execute.
 * observeValue returns a Flow that re-runs its query whenever the invalidation tracker reports a
 * change to AppStates. All work goes through the RoomDatabase passed to the constructor, which
 * AppDatabase_Impl supplies when it first creates this DAO.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import dao.AppStateDao;

import app.storage.AppStateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppStateDao_Impl implements AppStateDao {
  public final RoomDatabase __db;

  /**
   * This compiled statement is shared across calls, so each use must pair acquire with release.
   */
  public final SharedSQLiteStatement __insertionAdapterOfAppStateEntity;

  public AppStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppStateEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "REPLACE INTO AppStates VALUES(?,?)";
      }
    };
  }

  /**
   * REPLACE deletes any row with the same key and inserts the new one. For example,
   * setValue("k","a") then setValue("k","b") leaves one row, k = b. A null value is stored as SQL
   * NULL. The key is bound with no null check, and the key column is NOT NULL.
   */
  @Override
  public void setValue(final String key, final String value) {
    // Throws if called inside a suspending transaction, because this call blocks.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __insertionAdapterOfAppStateEntity.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    _argIndex = 2;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    // The insert runs in its own transaction. The statement is released in finally even when the
    // insert throws, so it can be acquired again.
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __insertionAdapterOfAppStateEntity.release(_stmt);
    }
  }

  /**
   * Returns null both when no row has the key and when the row's value is NULL, so callers cannot
   * tell the two cases apart. The query runs once and is released in finally.
   */
  @Override
  public Object getValue(final String key, Continuation<? super String> continuation) {
    final String _sql = "SELECT `value` FROM AppStates WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    // The signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Each emission reads the current value, with the same null rules as getValue. The flow watches
   * the whole AppStates table, so a write to any key re-runs the query and emits again.
   */
  @Override
  public Flow<String> observeValue(final String key) {
    final String _sql = "SELECT `value` FROM AppStates WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AppStates"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only with the callable
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row in cursor order into a list sized to the row count. An empty table gives an
   * empty list, not null.
   */
  @Override
  public Object getAll(Continuation<? super List<AppStateEntity>> continuation) {
    final String _sql = "SELECT * FROM AppStates";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppStateEntity>>() {
      @Override
      public List<AppStateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once, before the loop; a missing column throws
          // rather than reading the wrong data.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<AppStateEntity> _result = new ArrayList<AppStateEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final AppStateEntity _item = new AppStateEntity(_tmpKey,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
