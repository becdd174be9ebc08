/*
 * Stores and observes SubscriptionEntity rows in the subscriptions table, mapping its fourteen
 * columns to entity fields in both directions. Writes are blocking calls that each run inside one
 * transaction on the caller's thread. Reads are exposed as LiveData whose query is recomputed by
 * the database's InvalidationTracker after the subscriptions table changes. The insertion adapter
 * and the shared delete statement are built once in the constructor and reused by every later
 * call.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import dao.SubscriptionDao;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.SubscriptionEntity;


public final class SubscriptionDaoImpl implements SubscriptionDao {
  public final RoomDatabase db;

  /**
   * Binds the fourteen parameters in the same order as the column list in createQuery; the two
   * must change together.
   */
  public final EntityInsertionAdapter<SubscriptionEntity> insertionAdapter;

  /**
   * One compiled DELETE reused across calls; it has to be acquired and released around each use.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public SubscriptionDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<SubscriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a primaryKey of 0 as NULL so the table, not key 0, decides the key; a
        // non-zero key replaces the existing row under OR REPLACE.
        return "INSERT OR REPLACE INTO `subscriptions` (`primaryKey`,`subscriptionStatusJson`,`subAlreadyOwned`,`isLocalPurchase`,`sku`,`purchaseToken`,`isEntitlementActive`,`willRenew`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`isPaused`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SubscriptionEntity entity) {
        statement.bindLong(1, entity.primaryKey);
        if (entity.subscriptionStatusJson == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.subscriptionStatusJson);
        }
        // The seven boolean flags in this method are each stored as 1 or 0, and read back as true
        // for any non-zero value.
        final int _tmp;
        _tmp = entity.subAlreadyOwned ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isLocalPurchase ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.sku == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sku);
        }
        if (entity.purchaseToken == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.purchaseToken);
        }
        final int _tmp_2;
        _tmp_2 = entity.isEntitlementActive ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.willRenew ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        // Both millisecond columns are bound as longs and read back with getLong, so values beyond
        // the int range are kept intact.
        statement.bindLong(9, entity.activeUntilMillisec);
        final int _tmp_4;
        _tmp_4 = entity.isFreeTrial ? 1 : 0;
        statement.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isGracePeriod ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isAccountHold ? 1 : 0;
        statement.bindLong(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isPaused ? 1 : 0;
        statement.bindLong(13, _tmp_7);
        statement.bindLong(14, entity.autoResumeTimeMillis);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM subscriptions";
        return query;
      }
    };
  }

  @Override
  public void insertSubscriptions(final List<SubscriptionEntity> subscriptions) {
    // Fails fast if this blocking write is made inside a suspending transaction from a thread that
    // does not own it.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The adapter executes one insert per element; since setTransactionSuccessful runs only
      // after the whole list, a failure on any element rolls back all of them, and an empty list
      // commits nothing.
      this.insertionAdapter.insert(subscriptions);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SubscriptionEntity>> getSubscriptions() {
    // The query has no ORDER BY, so the order of the list is whatever SQLite returns.
    final String query = "SELECT * FROM subscriptions";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
    final InvalidationTracker tracker = this.db.getInvalidationTracker();
    final String[] tableNames = {"subscriptions"};
    final Callable<List<SubscriptionEntity>> computeFunction = new Callable<List<SubscriptionEntity>>() {
      @Override
      public List<SubscriptionEntity> call() throws Exception {
        // Runs on each recompute of the LiveData, reusing the same pooled query every time.
        final Cursor _cursor = DBUtil.query(SubscriptionDaoImpl.this.db, statement, false, null);
        try {
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfSubscriptionStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionStatusJson");
          final int _cursorIndexOfSubAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "subAlreadyOwned");
          final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
          final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
          final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
          final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
          final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
          final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
          final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
          final int _cursorIndexOfAutoResumeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResumeTimeMillis");
          // The list is pre-sized to the row count, and an empty table yields an empty list rather
          // than null.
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
        // The pooled query outlives each recompute and is released only when this Callable is
        // finalized.
        statement.release();
      }
    };
    // false means the recompute does not run inside a transaction; the tracker re-runs
    // computeFunction after the subscriptions table changes while the LiveData is observed.
    return tracker.createLiveData(tableNames, false, computeFunction);
  }

  @Override
  public void deleteAllSubscriptions() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } catch (Throwable _e) {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
      throw _e;
    }
    this.db.endTransaction();
    this.deleteAllStatement.release(_stmt);
  }
}
