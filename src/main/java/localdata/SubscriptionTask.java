/*
 * Background job that replaces the stored subscription list through the theme DAO. LocalDataSource
 * submits it in mode 0, which builds a mode-1 copy of itself and runs that copy between the
 * database's a, h, m and i calls. The mode-1 copy does the clear and the insert.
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
        database.a();
        database.h();
        try {
          task.run();
          // m is reached only if the inner run returns without throwing, while i runs in the
          // finally block on every path.
          database.m();
        } finally {
          database.i();
        }
        return;
      default:
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(subscriptions, "$subscriptions");
        // Clear runs before insertAll; in the other order the rows just inserted would be cleared
        // too.
        owner.database.getThemeDao().clear();
        owner.database.getThemeDao().insertAll(subscriptions);
    }
  }

  public SubscriptionTask(LocalDataSource owner, List subscriptions, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.subscriptions = subscriptions;
  }
}
