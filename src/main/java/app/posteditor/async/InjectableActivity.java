package app.posteditor.async;

import androidx.lifecycle.r0_2;

public abstract class InjectableActivity extends e.h_2 implements e7.b_2 {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object lock;
    public boolean injected;

    public InjectableActivity() {
        this.lock = new Object();
        this.injected = false;
        u0(new ContextAvailableListener(this));
    }

    @Override // e7.b_2
    public final Object u() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.u();
    }

    @Override
    public r0_2.b_2 w0() {
        return c7.a_2.a(this, super.w0());
    }
}
