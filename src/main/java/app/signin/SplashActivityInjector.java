package app.signin;

import android.content.Context;

import io.mivalin.android.tordetra.ui.SplashActivity;

public class SplashActivityInjector implements b.b_2 {
  public final HiltSplashActivityBase activity;

  public SplashActivityInjector(HiltSplashActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((SplashActivityInjectable) activity.u()).injectSplashActivity((SplashActivity) activity);
    }
  }
}
