/*
 * Describes a layer by order, name and type. The default is order 0, an empty name and type
 * "image", and layerName may not be null.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class Layer {

    public int order;

    public String layerName;

    public String type;

    public Layer() {
        this(0, "", "image");
    }

    public Layer(int order, String layerName, String type) {
        Intrinsics.checkNotNullParameter(layerName, "layerName");
        this.order = order;
        this.layerName = layerName;
        this.type = type;
    }
}
