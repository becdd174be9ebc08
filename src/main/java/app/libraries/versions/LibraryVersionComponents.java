/*
 * Creates Firebase components that each add one LibraryVersion to the container's set of
 * LibraryVersion values. The version is either fixed when the component is built, or read from the
 * Android Context when the container creates the value.
 */
package app.libraries.versions;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponents {


    public interface VersionExtractor<T> {

        String extract(T instance);
    }

    /**
     * The single value is made here and returned by the factory each time it runs.
     */
    public static Component<?> createLibraryVersionComponent(String libraryName, String version) {
        LibraryVersionValue libraryVersion = new LibraryVersionValue(libraryName, version);
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.factory(container -> libraryVersion);
        return builder.build();
    }

    /**
     * Declares Context as a required dependency so the factory can get it from the container; the
     * extractor runs only when the value is created.
     */
    public static Component<?> createExtractedComponent(String libraryName,
            VersionExtractor<Context> extractor) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(new LibraryVersionFactory(libraryName, extractor));
        return builder.build();
    }

}
