/*
 * Describes one layer: its frame, image size and position lists, image URL, rotation angle and
 * type string. equals checks every field and compares rotation with Float.compare, so NaN equals
 * NaN while 0.0f and -0.0f differ.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Layer {
    @Keep
    private Frame frame;
    @Keep
    private List<Integer> imageSize;
    @Keep
    private String imageUrl;
    @Keep
    private List<Float> position;
    @Keep
    private float rotation;
    @Keep
    private String type;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Layer) ) {
            return false;
        }
        Layer layer = (Layer) other;
        if (!Intrinsics.areEqual(frame, layer.frame)) {
            return false;
        }
        if (!Intrinsics.areEqual(imageSize, layer.imageSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(imageUrl, layer.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(position, layer.position)) {
            return false;
        }
        if (Float.compare(rotation, layer.rotation) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(type, layer.type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields as h = h × 31 + next in the order frame, imageSize, imageUrl, position,
        // rotation bits and type, with int overflow wrapping; every object field must be non-null.
        // With every hash equal to 1 and rotation 0.0f, h runs 1, 32, 993, 30784, 954304 and ends
        // at 29583425.
        return this.type.hashCode() + ((Float.floatToIntBits(this.rotation) + ((this.position.hashCode() + (((this.imageSize.hashCode() + (this.frame.hashCode() * 31)) * 31) + this.imageUrl.hashCode()) * 31) * 31)) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder().append("Layer(frame=").append(this.frame).append(", imageSize=");
        builder.append(imageSize);
        builder.append(", imageUrl=");
        builder.append(imageUrl);
        builder.append(", position=");
        builder.append(position);
        builder.append(", rotation=");
        builder.append(rotation);
        builder.append(", type=");
        builder.append(type);
        builder.append(')');
        return builder.toString();
    }
}
