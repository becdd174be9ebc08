/*
 * Forwards each Activity lifecycle callback to a task run on the executor held by the shared
 * ExecutorProvider. Started, resumed, paused, stopped and destroyed each become an
 * ActivityEventTask with the codes 0, 1, 2, 3 and 4, in that order. Created and
 * save-instance-state use LifecycleTask instead. Save-instance-state is the only callback that
 * waits for its task before returning.
 */
package app.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
   public final ExecutorProvider executors;

   public ActivityLifecycleAdapter(ExecutorProvider executors) {
      this.executors = executors;
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      ExecutorProvider provider = this.executors;
      // Here the bundle comes before the activity; the save-state call below passes the activity
      // and then a holder, so each overload is picked by its argument types.
      Runnable task = new LifecycleTask(this, bundle, activity);
      provider.executor.execute(task);
   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
      ExecutorProvider provider = this.executors;
      Runnable task = new ActivityEventTask(this, activity, 4);
      provider.executor.execute(task);
   }

   @Override
   public final void onActivityPaused(Activity activity) {
      ExecutorProvider provider = this.executors;
      Runnable task = new ActivityEventTask(this, activity, 2);
      provider.executor.execute(task);
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      ExecutorProvider provider = this.executors;
      Runnable task = new ActivityEventTask(this, activity, 1);
      provider.executor.execute(task);
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      BundleHolder bundleHolder = new BundleHolder();
      ExecutorProvider provider = this.executors;
      Runnable task = new LifecycleTask(this, activity, bundleHolder);
      provider.executor.execute(task);
      // The callback blocks in awaitBundle(50L) so that the task's result can be merged into
      // outState before the framework reads it; if the result is null, outState is left unchanged.
      Bundle bundle = bundleHolder.awaitBundle(50L);
      if (bundle != null) {
         outState.putAll(bundle);
      }
   }

   @Override
   public final void onActivityStarted(Activity activity) {
      ExecutorProvider provider = this.executors;
      Runnable task = new ActivityEventTask(this, activity, 0);
      provider.executor.execute(task);
   }

   @Override
   public final void onActivityStopped(Activity activity) {
      ExecutorProvider provider = this.executors;
      Runnable task = new ActivityEventTask(this, activity, 3);
      provider.executor.execute(task);
   }
}
