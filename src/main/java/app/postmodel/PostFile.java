/*
 * Holds a pair of nullable strings, small and preview, as a value type: equality compares both
 * fields null-safely, the hash combines them the same way, and the text form labels them as a
 * thumbnail.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class PostFile {
    public String small;
    public String preview;

    public PostFile() {
        this(null, null);
    }

    public PostFile(String small, String preview) {
        this.small = small;
        this.preview = preview;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PostFile)) {
            return false;
        }
        PostFile postFile = (PostFile) other;
        if (!Intrinsics.areEqual(this.small, postFile.small) || !Intrinsics.areEqual(this.preview, postFile.preview)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Null fields count as 0; for example small "a" (hash 97) with preview null gives 97 * 31
        // + 0 = 3007.
        int iHashCode = (this.small == null ? 0 : this.small.hashCode()) * 31;
        if (this.preview != null) {
            i = this.preview.hashCode();
        }
        return iHashCode + i;
    }

    @Override
    public String toString() {
        return "Thumbnail(small=" + this.small + ", preview=" + this.preview + ")";
    }
}
