package app.libraries.versions;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;
import components.RestrictedComponentContainer;

public final class LibraryVersionFactory implements ComponentFactory {

    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor<Context> extractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponents.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Context ctx = (Context) ((RestrictedComponentContainer) container).get(Context.class);
        String version = extractor.extract(ctx);
        return new LibraryVersionValue(libraryName, version);
    }
}
