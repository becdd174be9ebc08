/*
 * Background job that replaces the stored subscription list through the subscription DAO. LocalDataSource
 * submits it in mode 0, which builds a mode-1 copy of itself and runs that copy inside a database
 * transaction. The mode-1 copy does the clear and the insert.
 */
package localdata;

import io.mivalin.android.tordetra.data.db.AppDatabase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionTask implements Runnable {
  // 0 runs mode 1 inside a database transaction, any other value replaces the stored list.
  public final int mode;
  public final LocalDataSource owner;
  public final List subscriptions;

  @Override
  public void run() {
    switch (mode) {
      case 0:
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(subscriptions, "$subscriptions");
        AppDatabase database = owner.database;
        // A second instance with mode 1 does the actual clear and insert, so one class serves both
        // the wrapper and the work.
        SubscriptionTask task = new SubscriptionTask(owner, subscriptions, 1);
        database.beginTransaction();
        try {
          task.run();
          // setTransactionSuccessful is reached only if the inner run returns without throwing,
          // while endTransaction runs in the finally block on every path.
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return;
      default:
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(subscriptions, "$subscriptions");
        // Clear runs before insertAll; in the other order the rows just inserted would be cleared
        // too.
        owner.database.getSubscriptionDao().deleteAllSubscriptions();
        owner.database.getSubscriptionDao().insertSubscriptions(subscriptions);
    }
  }

  public SubscriptionTask(LocalDataSource owner, List subscriptions, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.subscriptions = subscriptions;
  }
}
