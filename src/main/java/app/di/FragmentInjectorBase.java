package app.di;

import component.ComponentMarker;

import home.HomeFragmentInjector;

import myposts.MyPostsInjector;

import postlist.ComponentInjector;

import app.ui.templatelist.FragmentInjector;

import templates.TemplatesFragmentInjector;

/** @noinspection ALL*/

public abstract class FragmentInjectorBase implements
        ComponentMarker,
        ComponentInjector,
        HomeFragmentInjector,
        FragmentInjector,
        MyPostsInjector,
        TemplatesFragmentInjector {
}
