/*
 * Bundles a Base, a list of Canvas entries and a post type string, equal when all three are equal
 * and null-safe in equals.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Content {
    @Keep
    private Base base;
    @Keep
    private List<Canvas> canvases;
    @Keep
    private String postType;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Content) ) {
            return false;
        }
        Content content = (Content) other;
        if (!Intrinsics.areEqual(base, content.base)) {
            return false;
        }
        if (!Intrinsics.areEqual(canvases, content.canvases)) {
            return false;
        }
        if (!Intrinsics.areEqual(postType, content.postType)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Dereferences all three fields, so none may be null. Computed as postType + (canvases +
        // base × 31) × 31; for example, hashes 1, 2 and 3 for base, canvases and postType give 3 +
        // 33 × 31 = 1026.
        return this.postType.hashCode() + ((this.canvases.hashCode() + (this.base.hashCode() * 31)) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder().append("Content(base=").append(this.base).append(", canvases=").append(this.canvases).append(", postType=");
        return builder.append(postType).append(")").toString();
    }
}
