/*
 * Spec for a shape layer. Its defaults are shape "rectangle", color #000000, alpha 1.0, and
 * position and size lists of two zeros each, while rotation and cornerRadius start at zero.
 */
package app.posteditor.async;

import java.util.ArrayList;
import java.util.List;

public final class RectangleLayerSpec extends LayerSpec {
    public RectangleLayerSpec() {
        super();
        this.shape = "rectangle";
        this.color = "#000000";
        this.alpha = 1.0F;
        this.position = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            this.position.add(0.0F);
        }

        this.size = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            this.size.add(0.0F);
        }

    }


    public String shape;
    public String color;
    public List<Float> position;
    public List<Float> size;
    public float rotation;
    public float alpha;
    public float cornerRadius;

    /**
     * Returns the stored list itself, so changes made by the caller alter this spec.
     */
    @Override
    public List<Float> getPosition() {
        return this.position;
    }
}
