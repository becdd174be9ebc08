package app.libraries.versions;

// Written for the build: what LibrarySetDescriptor provides, the joined "name/version" list.
public interface VersionProvider {

    String describe();
}
