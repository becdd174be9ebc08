package app.signin;

import android.content.Context;

import io.mivalin.android.tordetra.ui.SignInActivity;

public class SignInActivityInjector implements b.b_2 {
  public final HiltSignInActivityBase activity;

  public SignInActivityInjector(HiltSignInActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((SignInActivityInjectable) activity.u()).injectSignInActivity((SignInActivity) activity);
    }
  }
}
