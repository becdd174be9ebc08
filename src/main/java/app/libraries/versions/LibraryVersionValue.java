/*
 * An immutable name and version pair that equals any LibraryVersion with the same name and
 * version. Hash sets of library versions, such as the registry's, rely on its equals and hashCode.
 */
package app.libraries.versions;

public final class LibraryVersionValue extends LibraryVersion {

    public final String libraryName;

    public final String version;

    /**
     * Both parts must be non-null; the name is checked first, so if both are null the message
     * names libraryName.
     */
    public LibraryVersionValue(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares by the getters, so this value can equal a different LibraryVersion subclass
        // with the same name and version.
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.getLibraryName())
                    && this.version.equals(that.getVersion());
        }
        return false;
    }

    /**
     * Starts at 1, then multiplies by 1000003 and XORs each part's hash in turn; int overflow
     * wraps silently, and equal pairs always give equal codes.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= this.version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName
                + ", version=" + version
                + "}";
    }
}
