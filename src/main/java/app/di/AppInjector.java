/*
 * Defines the hook through which the root container injects the application.
 */
package app.di;

import io.mivalin.android.tordetra.TordetraApp;

/** @noinspection ALL*/
public interface AppInjector {
    void inject(TordetraApp app);
}
