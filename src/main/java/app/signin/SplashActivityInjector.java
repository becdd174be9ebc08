/*
 * Context-available callback that injects the splash activity through its generated component,
 * once per activity instance.
 */
package app.signin;

import android.content.Context;

import io.mivalin.android.tordetra.ui.SplashActivity;

public class SplashActivityInjector implements androidx.activity.contextaware.OnContextAvailableListener {
  public final HiltSplashActivityBase activity;

  public SplashActivityInjector(HiltSplashActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // Setting injected before the injection call means a repeated context callback does nothing.
    if (!activity.injected) {
      activity.injected = true;
      ((SplashActivityInjectable) activity.generatedComponent()).injectSplashActivity((SplashActivity) activity);
    }
  }
}
