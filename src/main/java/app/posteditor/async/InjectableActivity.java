/*
 * Base activity wired to Hilt: it registers ContextAvailableListener in its constructor so that
 * injection happens once a context exists. It creates the activity component manager lazily and
 * routes default ViewModel creation through Hilt's activity factory.
 */
package app.posteditor.async;

import androidx.lifecycle.ViewModelProvider;

public abstract class InjectableActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object lock;
    public boolean injected;

    public InjectableActivity() {
        this.lock = new Object();
        this.injected = false;
        // Registered in the constructor so the listener is in place before the activity gets its
        // context.
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field and the second check under the lock make sure
        // only one manager is created, even when two threads race.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
