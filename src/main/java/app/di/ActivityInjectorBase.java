/*
 * Gathers under one abstract base the Hilt activity component, its view-model factory and
 * fragment-builder entry points, and the app's SignInActivityInjectable, SplashActivityInjectable,
 * BacklineWidthListener and PostEditorCallback contracts, so a concrete activity container must
 * implement all of them.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import handlers.BacklineWidthListener;

import app.posteditor.async.PostEditorCallback;

import app.signin.SignInActivityInjectable;
import app.signin.SplashActivityInjectable;

public abstract class ActivityInjectorBase implements
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent,
        SignInActivityInjectable,
        SplashActivityInjectable,
        BacklineWidthListener,
        PostEditorCallback {
}
