package app.libraries.versions;

// Written for the build: a library's name and version, as LibraryVersionValue implements them.
public abstract class LibraryVersion {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
