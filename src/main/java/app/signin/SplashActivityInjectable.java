/*
 * Component contract that Hilt uses to inject a SplashActivity.
 */
package app.signin;

import io.mivalin.android.tordetra.ui.SplashActivity;

public interface SplashActivityInjectable {
  void injectSplashActivity(SplashActivity splashActivity);
}
