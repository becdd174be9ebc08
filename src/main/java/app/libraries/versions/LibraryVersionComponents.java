package app.libraries.versions;

import android.content.Context;

import components.Component;
import components.Dependency;
import components.ValueFactory;

public class LibraryVersionComponents {


    public interface VersionExtractor<T> {

        String extract(T instance);
    }

    public static Component<?> createLibraryVersionComponent(String libraryName, String version) {
        LibraryVersionValue libraryVersion = new LibraryVersionValue(libraryName, version);
        Component.Builder builder = Component.builder(LibraryVersion.class);
        builder.kind = 1;
        builder.factory = new ValueFactory(libraryVersion, 0);
        return builder.build();
    }

    public static Component<?> createExtractedComponent(String libraryName,
            VersionExtractor<Context> extractor) {
        Component.Builder builder = Component.builder(LibraryVersion.class);
        builder.kind = 1;
        builder.add(new Dependency(Context.class, 1, 0));
        builder.factory = new LibraryVersionFactory(libraryName, extractor);
        return builder.build();
    }

}
