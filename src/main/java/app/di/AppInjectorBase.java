package app.di;

import component.ComponentMarker;

/** @noinspection ALL*/
public abstract class AppInjectorBase implements dagger.hilt.android.internal.managers.c_2.a_2, ComponentMarker, AppInjector {}
