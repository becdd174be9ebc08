/*
 * Pairs a required string key with an optional string value; equality, hashing and text form use
 * both.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class AppState {

    public String key;

    public String value;

    public AppState(final String key, final String value) {
        // Throws when key is null, so key is non-null once construction finishes, and hashCode
        // relies on that by calling key.hashCode() with no null guard.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AppState))
            return false;
        final AppState other = (AppState) obj;
        if (!Intrinsics.areEqual(key, other.key))
            return false;
        if (!Intrinsics.areEqual(value, other.value))
            return false;
        return true;
    }

    public int hashCode() {
        int result = key.hashCode();
        // A null value adds 0, so AppState("k", null) hashes to "k".hashCode() * 31.
        result = result * 31 + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AppState(key=");
        stringBuilder.append(key).append(", value=");
        stringBuilder.append(value).append(")");
        return stringBuilder.toString();
    }

}
