package io.mivalin.android.tordetra.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b1.m_2;
import b1.p_2;
import b1.r_2;
import b1.t_2;
import b1.u_2;
import b1.w_2;

import dao.SubscriptionDao;

import e.q_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import model.SubscriptionEntity;

import app.settings.a2_2;

public final class SubscriptionDaoImpl implements SubscriptionDao {
  public final r_2 db;

  public final m_2<SubscriptionEntity> insertionAdapter;

  public final w_2 deleteAllStatement;

  public SubscriptionDaoImpl(r_2 __db) {
    this.db = __db;
    this.insertionAdapter = new m_2<SubscriptionEntity>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `subscriptions` (`primaryKey`,`subscriptionStatusJson`,`subAlreadyOwned`,`isLocalPurchase`,`sku`,`purchaseToken`,`isEntitlementActive`,`willRenew`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`isPaused`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final e1.e_2 statement, final SubscriptionEntity entity) {
        statement.o0(1, entity.primaryKey);
        if (entity.subscriptionStatusJson == null) {
          statement.R(2);
        } else {
          statement.E(2, entity.subscriptionStatusJson);
        }
        final int _tmp;
        _tmp = entity.subAlreadyOwned ? 1 : 0;
        statement.o0(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isLocalPurchase ? 1 : 0;
        statement.o0(4, _tmp_1);
        if (entity.sku == null) {
          statement.R(5);
        } else {
          statement.E(5, entity.sku);
        }
        if (entity.purchaseToken == null) {
          statement.R(6);
        } else {
          statement.E(6, entity.purchaseToken);
        }
        final int _tmp_2;
        _tmp_2 = entity.isEntitlementActive ? 1 : 0;
        statement.o0(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.willRenew ? 1 : 0;
        statement.o0(8, _tmp_3);
        statement.o0(9, entity.activeUntilMillisec);
        final int _tmp_4;
        _tmp_4 = entity.isFreeTrial ? 1 : 0;
        statement.o0(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isGracePeriod ? 1 : 0;
        statement.o0(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isAccountHold ? 1 : 0;
        statement.o0(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isPaused ? 1 : 0;
        statement.o0(13, _tmp_7);
        statement.o0(14, entity.autoResumeTimeMillis);
      }
    };
    this.deleteAllStatement = new w_2(__db) {
      @Override
      public String b() {
        final String query = "DELETE FROM subscriptions";
        return query;
      }
    };
  }

  @Override
  public void insertSubscriptions(final List<SubscriptionEntity> subscriptions) {
    this.db.b();
    this.db.a();
    this.db.h();
    try {
      this.insertionAdapter.e(subscriptions);
      this.db.m();
    } finally {
      this.db.i();
    }
  }

  @Override
  public LiveData<List<SubscriptionEntity>> getSubscriptions() {
    final String query = "SELECT * FROM subscriptions";
    final t_2 statement = t_2.a(query, 0);
    final p_2 tracker = this.db.e;
    final String[] tableNames = {"subscriptions"};
    final Callable<List<SubscriptionEntity>> computeFunction = new Callable<List<SubscriptionEntity>>() {
      @Override
      public List<SubscriptionEntity> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(SubscriptionDaoImpl.this.db, statement, false, null);
        try {
          final int _cursorIndexOfPrimaryKey = d1.b_2.b(_cursor, "primaryKey");
          final int _cursorIndexOfSubscriptionStatusJson = d1.b_2.b(_cursor, "subscriptionStatusJson");
          final int _cursorIndexOfSubAlreadyOwned = d1.b_2.b(_cursor, "subAlreadyOwned");
          final int _cursorIndexOfIsLocalPurchase = d1.b_2.b(_cursor, "isLocalPurchase");
          final int _cursorIndexOfSku = d1.b_2.b(_cursor, "sku");
          final int _cursorIndexOfPurchaseToken = d1.b_2.b(_cursor, "purchaseToken");
          final int _cursorIndexOfIsEntitlementActive = d1.b_2.b(_cursor, "isEntitlementActive");
          final int _cursorIndexOfWillRenew = d1.b_2.b(_cursor, "willRenew");
          final int _cursorIndexOfActiveUntilMillisec = d1.b_2.b(_cursor, "activeUntilMillisec");
          final int _cursorIndexOfIsFreeTrial = d1.b_2.b(_cursor, "isFreeTrial");
          final int _cursorIndexOfIsGracePeriod = d1.b_2.b(_cursor, "isGracePeriod");
          final int _cursorIndexOfIsAccountHold = d1.b_2.b(_cursor, "isAccountHold");
          final int _cursorIndexOfIsPaused = d1.b_2.b(_cursor, "isPaused");
          final int _cursorIndexOfAutoResumeTimeMillis = d1.b_2.b(_cursor, "autoResumeTimeMillis");
          final List<SubscriptionEntity> _result = new ArrayList<SubscriptionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SubscriptionEntity _item;
            final int _tmpPrimaryKey;
            _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            final String _tmpSubscriptionStatusJson;
            if (_cursor.isNull(_cursorIndexOfSubscriptionStatusJson)) {
              _tmpSubscriptionStatusJson = null;
            } else {
              _tmpSubscriptionStatusJson = _cursor.getString(_cursorIndexOfSubscriptionStatusJson);
            }
            final boolean _tmpSubAlreadyOwned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubAlreadyOwned);
            _tmpSubAlreadyOwned = _tmp != 0;
            final boolean _tmpIsLocalPurchase;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
            _tmpIsLocalPurchase = _tmp_1 != 0;
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpPurchaseToken;
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            final boolean _tmpIsEntitlementActive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
            _tmpIsEntitlementActive = _tmp_2 != 0;
            final boolean _tmpWillRenew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWillRenew);
            _tmpWillRenew = _tmp_3 != 0;
            final long _tmpActiveUntilMillisec;
            _tmpActiveUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
            final boolean _tmpIsFreeTrial;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
            _tmpIsFreeTrial = _tmp_4 != 0;
            final boolean _tmpIsGracePeriod;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
            _tmpIsGracePeriod = _tmp_5 != 0;
            final boolean _tmpIsAccountHold;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsAccountHold);
            _tmpIsAccountHold = _tmp_6 != 0;
            final boolean _tmpIsPaused;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPaused);
            _tmpIsPaused = _tmp_7 != 0;
            final long _tmpAutoResumeTimeMillis;
            _tmpAutoResumeTimeMillis = _cursor.getLong(_cursorIndexOfAutoResumeTimeMillis);
            _item = new SubscriptionEntity(_tmpPrimaryKey,_tmpSubscriptionStatusJson,_tmpSubAlreadyOwned,_tmpIsLocalPurchase,_tmpSku,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpWillRenew,_tmpActiveUntilMillisec,_tmpIsFreeTrial,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpAutoResumeTimeMillis);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        statement.b();
      }
    };
    final a2_2 container = tracker.i;
    // every observed table must be known to the invalidation tracker
    final String[] resolvedTableNames = tracker.d(tableNames);
    for (String tableName : resolvedTableNames) {
      if (!tracker.a.containsKey(tableName.toLowerCase(Locale.US))) {
        throw new IllegalArgumentException(q_2.a("There is no table with name ", tableName));
      }
    }
    return new u_2<>((r_2) container.r, container, false, computeFunction, resolvedTableNames);
  }

  @Override
  public void deleteAllSubscriptions() {
    this.db.b();
    final e1.e_2 _stmt = this.deleteAllStatement.a();
    this.db.a();
    this.db.h();
    try {
      _stmt.M();
      this.db.m();
    } catch (Throwable _e) {
      this.db.i();
      this.deleteAllStatement.c(_stmt);
      throw _e;
    }
    this.db.i();
    if (_stmt == this.deleteAllStatement.c) {
      this.deleteAllStatement.a.set(false);
    }
  }
}
