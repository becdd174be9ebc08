/*
 * Subscription store backed by the app database. Reads use the LiveData that the subscription DAO returns
 * once, at construction. Writes go to the executor as a mode-0 SubscriptionTask, so
 * updateSubscriptions returns before the database changes.
 */
package localdata;

import android.util.Log;

import androidx.lifecycle.LiveData;

import io.mivalin.android.tordetra.data.db.AppDatabase;

import java.util.List;
import java.util.concurrent.Executor;

import app.storage.SubscriptionEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocalDataSource {
  public static final Companion Companion = new Companion(null);
  public static volatile LocalDataSource instance;
  public final AppDatabase database;
  public final Executor executor;
  public final LiveData<List<SubscriptionEntity>> subscriptions;

  public final void updateSubscriptions(List<SubscriptionEntity> subscriptions) {
    Log.i("LOCAL_DATA_SOURCE", "SUBSCRIPTION_FLOW [LOCAL_DATA_SOURCE]: updateSubscriptions "
        + subscriptions);
    // Runs on the executor's thread, not the caller's, and the change reaches observers only
    // through the subscriptions LiveData.
    executor.execute(new SubscriptionTask(this, subscriptions, 0));
  }

  // The third parameter is unused.
  public LocalDataSource(Executor executor, AppDatabase database, DefaultConstructorMarker marker) {
    this.executor = executor;
    this.database = database;
    // The LiveData is fetched once here and shared by every observer of this instance.
    subscriptions = database.getSubscriptionDao().getSubscriptions();
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {}
  }
}
