package app.di;

import component.ComponentMarker;

import handlers.BacklineWidthListener;

import app.posteditor.async.PostEditorCallback;

import app.signin.SignInActivityInjectable;
import app.signin.SplashActivityInjectable;

import viewmodel.ViewModelFactories;

public abstract class ActivityInjectorBase implements
        ViewModelFactories.ActivityFactoryEntryPoint,
        dagger.hilt.android.internal.managers.f_2.a_2,
        ComponentMarker,
        SignInActivityInjectable,
        SplashActivityInjectable,
        BacklineWidthListener,
        PostEditorCallback {
}
