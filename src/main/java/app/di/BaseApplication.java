package app.di;

import android.app.Application;

import component.ComponentManager;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import io.mivalin.android.tordetra.TordetraApp;

/** @noinspection ALL*/
public abstract class BaseApplication extends Application implements ComponentManager {

    public final d_2 injector = new d_2(new e_2() {
    });

    @Override
    public void onCreate() {
        AppInjector appInjector = (AppInjector) injector.u();
        appInjector.inject((TordetraApp) this);
        super.onCreate();
    }

    @Override
    public final Object getInjector() {
        return injector.u();
    }
}
