/*
 * Describes a canvas by height, width and its list of layers; equals and hashCode both use all
 * three fields.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import java.util.List;


import kotlin.jvm.internal.Intrinsics;

public final class Canvas {
    @Keep
    private int height;
    @Keep
    private List<Layer> layers;
    @Keep
    private int width;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Canvas) ) {
            return false;
        }
        Canvas canvas = (Canvas) other;
        if (this.height != canvas.height) {
            return false;
        }
        if (!Intrinsics.areEqual(layers, canvas.layers)) {
            return false;
        }
        if (this.width != canvas.width) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computed as (layers hash + 31 × height) × 31 + width, so layers must be non-null. For
        // example, layers hash 0, height 2 and width 3 give (0 + 62) × 31 + 3 = 1925.
        return ((this.layers.hashCode() + (this.height * 31)) * 31) + this.width;
    }

    public String toString() {
        return new StringBuilder().append("Canvas(height=").append(this.height).append(", layers=").append(this.layers).append(", width=").append(this.width).append(")").toString();
    }
}
