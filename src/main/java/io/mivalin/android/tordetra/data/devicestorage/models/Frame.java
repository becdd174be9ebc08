/*
 * Holds a corner radius and a frame shape name, and two frames are equal when both fields match.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

public final class Frame {
    @Keep
    private int cornerRadius;
    @Keep
    private String frameShape;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Frame) ) {
            return false;
        }
        Frame frame = (Frame) other;
        if (this.cornerRadius != frame.cornerRadius) {
            return false;
        }
        if (!Intrinsics.areEqual(frameShape, frame.frameShape)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // frameShape must be non-null. The result is its hash plus 31 × cornerRadius; for example,
        // radius 4 with shape hash 10 gives 10 + 124 = 134.
        return this.frameShape.hashCode() + (this.cornerRadius * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder().append("Frame(cornerRadius=");
        builder.append(cornerRadius);
        builder.append(", frameShape=");
        builder.append(frameShape);
        builder.append(')');
        return builder.toString();
    }
}
