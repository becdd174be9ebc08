/*
 * Context-available callback that injects the sign-in activity through its generated component the
 * first time a context is available.
 */
package app.signin;

import android.content.Context;

import io.mivalin.android.tordetra.ui.SignInActivity;

public class SignInActivityInjector implements androidx.activity.contextaware.OnContextAvailableListener {
  public final HiltSignInActivityBase activity;

  public SignInActivityInjector(HiltSignInActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The flag is set before injecting, so later context callbacks skip injection.
    if (!activity.injected) {
      activity.injected = true;
      ((SignInActivityInjectable) activity.generatedComponent()).injectSignInActivity((SignInActivity) activity);
    }
  }
}
