/*
 * Value holder for an editor canvas: its layer list plus x and y scale and translation, with
 * value-based equality, hashing and a readable string form.
 */
package app.posteditor.async;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CanvasState {
    /**
     * All fields are public and mutable, so changing one after the object is used as a hash key
     * changes its hashCode.
     */
    public List<LayerState> content;
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;

    public CanvasState(List<LayerState> list, float scaleX, float scaleY, float translationX, float translationY) {
        this.content = list;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CanvasState)) {
            return false;
        }
        CanvasState canvasState = (CanvasState) obj;
        // Floats are compared boxed, as Float.equals does, so NaN equals NaN and 0.0f differs from
        // -0.0f, unlike ==. The content lists are compared with equals, and Intrinsics.areEqual
        // allows null.
        return Intrinsics.areEqual(this.content, canvasState.content) && Intrinsics.areEqual((Object) Float.valueOf(this.scaleX), (Object) Float.valueOf(canvasState.scaleX)) && Intrinsics.areEqual((Object) Float.valueOf(this.scaleY), (Object) Float.valueOf(canvasState.scaleY)) && Intrinsics.areEqual((Object) Float.valueOf(this.translationX), (Object) Float.valueOf(canvasState.translationX)) && Intrinsics.areEqual((Object) Float.valueOf(this.translationY), (Object) Float.valueOf(canvasState.translationY));
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, content first. Content must be
        // non-null here or this throws, although equals accepts null. floatToIntBits keeps the
        // hash consistent with the boxed-float equality.
        return Float.floatToIntBits(this.translationY) + (((((((this.content.hashCode() * 31) + Float.floatToIntBits(this.scaleX)) * 31) + Float.floatToIntBits(this.scaleY)) * 31) + Float.floatToIntBits(this.translationX)) * 31);
    }

    public String toString() {
        List<LayerState> list = this.content;
        float f = this.scaleX;
        float f2 = this.scaleY;
        float f3 = this.translationX;
        float f4 = this.translationY;
        return "CanvasState(content=" + list + ", scaleX=" + f + ", scaleY=" + f2 + ", translationX=" + f3 + ", translationY=" + f4 + ")";
    }
}
