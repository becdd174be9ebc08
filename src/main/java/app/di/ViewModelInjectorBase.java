package app.di;

import component.ComponentMarker;

import viewmodel.ViewModelMapFactory;

/** @noinspection ALL*/
public abstract class ViewModelInjectorBase implements ViewModelMapFactory.MapEntryPoint, ComponentMarker {
}
