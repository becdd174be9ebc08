/*
 * A component factory that makes a LibraryVersion from a fixed name and a version read from the
 * container's Context.
 */
package app.libraries.versions;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory<LibraryVersion> {

    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor<Context> extractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponents.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    /**
     * Gets the Context declared as a dependency, lets the extractor turn it into a version string,
     * and pairs it with the name; a null version makes the value constructor throw.
     */
    @Override
    public final LibraryVersion create(ComponentContainer container) {
        Context ctx = container.get(Context.class);
        String version = extractor.extract(ctx);
        return new LibraryVersionValue(libraryName, version);
    }
}
