/*
 * Wraps a list of Image entries as a value type; equals compares the lists through
 * Intrinsics.areEqual, so two null lists count as equal.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Assets {
    @Keep
    private List<Image> images;

    /**
     * Returns the stored list itself, which may be null.
     */
    public final List<Image> getImages() {
        return this.images;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Assets) ) {
            return false;
        }
        Assets assets = (Assets) other;
        if (!Intrinsics.areEqual(images, assets.images)) {
            return false;
        }
        return true;
    }

    /**
     * A null list hashes to 0; otherwise the list's own hash is used.
     */
    public int hashCode() {
        List<Image> images = this.images;
        return images == null ? 0 : images.hashCode();
    }

    public String toString() {
        return "Assets(images=" + images + ')';
    }
}
