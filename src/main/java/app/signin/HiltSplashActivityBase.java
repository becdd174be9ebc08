/*
 * Hilt base activity for the splash screen. It registers SplashActivityInjector in the constructor
 * and builds the component manager on first use. Hilt's activity factory wraps the default view
 * model factory so that view models receive injected dependencies.
 */
package app.signin;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltSplashActivityBase extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  /**
   * Read outside the lock in generatedComponent; volatile makes that first null check see a
   * complete object.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Flipped to true by SplashActivityInjector before it injects, which keeps injection to one run.
   */
  public boolean injected = false;

  public HiltSplashActivityBase() {
    addOnContextAvailableListener(new SplashActivityInjector(this));
  }

  @Override
  public final Object generatedComponent() {

    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
