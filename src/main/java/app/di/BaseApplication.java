/*
 * Application base that lazily creates the root container through ApplicationComponentManager and
 * injects the app through it at startup.
 */
package app.di;

import android.app.Application;

import app.data.AppModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

import io.mivalin.android.tordetra.TordetraApp;

/** @noinspection ALL*/
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager injector = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // Called by the manager when the component is first requested; the module gets this
            // application as its context.
            return new SingletonComponentImpl(new AppModule(BaseApplication.this));
        }
    });

    @Override
    public void onCreate() {
        // The first call here creates the root; the casts require it to implement AppInjector and
        // this object to be a TordetraApp, else ClassCastException.
        AppInjector appInjector = (AppInjector) injector.generatedComponent();
        appInjector.inject((TordetraApp) this);
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return injector.generatedComponent();
    }
}
