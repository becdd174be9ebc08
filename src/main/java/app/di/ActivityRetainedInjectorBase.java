package app.di;

import component.ComponentMarker;

import entrypoint.RetainedComponentEntryPoint;

/** @noinspection ALL*/
public abstract class ActivityRetainedInjectorBase implements
        RetainedComponentEntryPoint,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        ComponentMarker {
}
