package app.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

import home.HomeFragmentInjector;

import app.myposts.actions.FragmentInjector;

import postlist.ComponentInjector;


import templates.TemplatesFragmentInjector;

/** @noinspection ALL*/

public abstract class FragmentInjectorBase implements
        FragmentComponent,
        GeneratedComponent,
        ComponentInjector,
        HomeFragmentInjector,
        app.ui.templatelist.FragmentInjector,
        FragmentInjector,
        TemplatesFragmentInjector {
}
