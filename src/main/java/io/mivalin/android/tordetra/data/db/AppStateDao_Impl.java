package io.mivalin.android.tordetra.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import b1.j_2;
import b1.r_2;
import b1.t_2;
import b1.w_2;

import dao.AppStateDao;

import entities.AppStateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppStateDao_Impl implements AppStateDao {
  public final r_2 __db;

  public final w_2 __insertionAdapterOfAppStateEntity;

  public AppStateDao_Impl(r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppStateEntity = new w_2(__db) {
      @Override
      public String b() {
        return "REPLACE INTO AppStates VALUES(?,?)";
      }
    };
  }

  @Override
  public void insert(final String key, final String value) {
    __db.b();
    final e1.e_2 _stmt = __insertionAdapterOfAppStateEntity.a();
    int _argIndex = 1;
    _stmt.E(_argIndex, key);
    _argIndex = 2;
    if (value == null) {
      _stmt.R(_argIndex);
    } else {
      _stmt.E(_argIndex, value);
    }
    __db.a();
    __db.h();
    try {
      _stmt.A0();
      __db.m();
    } finally {
      __db.i();
      __insertionAdapterOfAppStateEntity.c(_stmt);
    }
  }

  @Override
  public Object getValue(final String key, e9.d_2<? super String> continuation) {
    final String _sql = "SELECT `value` FROM AppStates WHERE `key` = ? LIMIT 1";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, key);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return j_2.b(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = d1.c_2.a(__db, _statement, false, null);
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
          _statement.b();
        }
      }
    }, continuation);
  }

  @Override
  public x9.c_2<String> observeValue(final String key) {
    final String _sql = "SELECT `value` FROM AppStates WHERE `key` = ? LIMIT 1";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, key);
    return j_2.a(__db, false, new String[] {"AppStates"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = d1.c_2.a(__db, _statement, false, null);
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
        _statement.b();
      }
    });
  }

  @Override
  public Object getAll(e9.d_2<? super List<AppStateEntity>> continuation) {
    final String _sql = "SELECT * FROM AppStates";
    final t_2 _statement = t_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return j_2.b(__db, false, _cancellationSignal, new Callable<List<AppStateEntity>>() {
      @Override
      public List<AppStateEntity> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = d1.b_2.b(_cursor, "key");
          final int _cursorIndexOfValue = d1.b_2.b(_cursor, "value");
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
          _statement.b();
        }
      }
    }, continuation);
  }
}
