/*
 * Component contract that Hilt uses to inject a SignInActivity.
 */
package app.signin;

import io.mivalin.android.tordetra.ui.SignInActivity;

public interface SignInActivityInjectable {
  void injectSignInActivity(SignInActivity signInActivity);
}
