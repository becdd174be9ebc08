package app.signin;

import androidx.lifecycle.r0_2;

public abstract class HiltSignInActivityBase extends e.h_2 implements e7.b_2 {

  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public HiltSignInActivityBase() {
    u0(new SignInActivityInjector(this));
  }

  @Override
  public final Object u() {

    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return componentManager.u();
  }

  @Override
  public r0_2.b_2 w0() {
    return c7.a_2.a(
        this,
        super.w0());
  }
}
