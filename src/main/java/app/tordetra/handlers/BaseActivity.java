/*
 * Hilt base of MainActivity: injects it once its context is available through the activity
 * component, and hands out the Hilt view model factory.
 */
package app.tordetra.handlers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import handlers.BacklineWidthListener;

import io.mivalin.android.tordetra.ui.main.MainActivity;

public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public BaseActivity() {
    addOnContextAvailableListener(context -> {
      if (!injected) {
        injected = true;
        ((BacklineWidthListener) generatedComponent()).injectMainActivity((MainActivity) this);
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
