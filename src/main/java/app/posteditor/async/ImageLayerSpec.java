/*
 * Holds the settings of an image layer and turns them into a JSON object through toJson. The
 * settings are source URL, name, position, size, rotation, alpha, an optional frame and optional
 * style effects. Each nested style class has a bit-mask constructor whose no-argument form gives
 * every field its default, and each defines value equality over all its fields. ImageStyles groups
 * the three optional effects. Each non-null effect becomes a sub-object of "styles" in the JSON,
 * and null ones are left out.
 */
package app.posteditor.async;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLayerSpec extends LayerSpec {
    /**
     * Puts exactly two zero entries in position and in size, which toJson relies on when it reads
     * indexes 0 and 1. rotation and cornerRadius keep their zero defaults, and frameShape and
     * styles stay null.
     */
    public ImageLayerSpec() {
        super();
        this.imageUrl = "";
        this.imageName = "";
        this.position = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            this.position.add(0.0F);
        }

        this.size = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            this.size.add(0.0F);
        }

        alpha = 1.0F;
    }

    /**
     * Returns the stored list itself, so edits made through it change this spec.
     */
    @Override
    public List<Float> getPosition() {
        return this.position;
    }

    /**
     * Builds a new object on each call. It reads only the first two entries of size and position
     * and throws IndexOutOfBoundsException if either list is shorter. imageName is not written.
     * The frame and styles keys appear only when frameShape or styles is non-null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonSize = new JSONArray();
        jsonSize.put(this.size.get(0));
        jsonSize.put(this.size.get(1));
        JSONArray jsonPosition = new JSONArray();
        jsonPosition.put(this.position.get(0));
        jsonPosition.put(this.position.get(1));
        json.put("type", "image");
        json.put("imageUrl", this.imageUrl);
        json.put("imageSize", jsonSize);
        json.put("position", jsonPosition);
        // Boxing as Float selects the Object overload of put, where a bare float would widen to
        // the double overload.
        json.put("rotation", Float.valueOf(this.rotation));
        json.put("alpha", Float.valueOf(this.alpha));
        // cornerRadius is written only together with a frame shape, so a radius set without a
        // shape never reaches the JSON.
        if (this.frameShape != null) {
            JSONObject frameJson = new JSONObject();
            frameJson.put("frameShape", this.frameShape);
            frameJson.put("cornerRadius", Float.valueOf(this.cornerRadius));
            json.put("frame", frameJson);
        }

        // An ImageStyles whose three effects are all null still yields an empty styles object.
        if (this.styles != null) {
            JSONObject stylesJson = new JSONObject();
            if (this.styles.border != null) {
                JSONObject borderJson = new JSONObject();
                borderJson.put("isActive", this.styles.border.isActive);
                borderJson.put("lineColor", this.styles.border.lineColor);
                borderJson.put("lineWidth", this.styles.border.lineWidth);
                stylesJson.put("border", borderJson);
            }

            if (this.styles.dropShadow != null) {
                JSONObject shadowJson = new JSONObject();
                shadowJson.put("isActive", this.styles.dropShadow.isActive);
                shadowJson.put("color", this.styles.dropShadow.color);
                shadowJson.put("alpha", Float.valueOf(this.styles.dropShadow.alpha));
                shadowJson.put("blurSize", this.styles.dropShadow.blurSize);
                shadowJson.put("deltaX", Float.valueOf(this.styles.dropShadow.deltaX));
                shadowJson.put("deltaY", Float.valueOf(this.styles.dropShadow.deltaY));
                stylesJson.put("dropShadow", shadowJson);
            }

            if (this.styles.radiance != null) {
                JSONObject radianceJson = new JSONObject();
                radianceJson.put("isActive", this.styles.radiance.isActive);
                radianceJson.put("alpha", Float.valueOf(this.styles.radiance.alpha));
                radianceJson.put("blurSize", this.styles.radiance.blurSize);
                radianceJson.put("deltaX", Float.valueOf(this.styles.radiance.deltaX));
                radianceJson.put("deltaY", Float.valueOf(this.styles.radiance.deltaY));
                radianceJson.put("scaleX", Float.valueOf(this.styles.radiance.scaleX));
                radianceJson.put("scaleY", Float.valueOf(this.styles.radiance.scaleY));
                stylesJson.put("radiance", radianceJson);
            }

            json.put("styles", stylesJson);
        }

        return json;
    }

    public String imageUrl;
    public String imageName;
    /**
     * position and size each hold two entries, written in index order as the JSON arrays
     * "position" and "imageSize".
     */
    public List<Float> position;
    public List<Float> size;
    public float rotation;
    /**
     * The constructor sets this to 1.0, while rotation and cornerRadius start at 0.
     */
    public float alpha;
    /**
     * When null, toJson leaves out the frame object entirely.
     */
    public String frameShape;
    public float cornerRadius;
    public ImageStyles styles;

    /**
     * Radiance effect settings with value equality. The no-argument constructor passes mask 127,
     * which has all seven low bits set, so every field takes its default: inactive, alpha 0.5,
     * blurSize 50, deltaX 0, deltaY 25, and scaleX and scaleY 1.
     */
    public static final class RadianceStyle {
        public RadianceStyle() {
            this(false, 0.0F, 0, 0.0F, 0.0F, 0.0F, 0.0F, 127);
        }

        @Override
        public String toString() {
            return "RadianceStyleData(isActive=" + this.isActive + ", alpha=" + this.alpha + ", blurSize=" + this.blurSize + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY + ", scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ')';
        }

      // Each set bit in the mask replaces the matching argument with its default.
      public RadianceStyle(boolean isActive, float alpha, int blurSize, float deltaX, float deltaY, float scaleX, float scaleY, int defaultMask) {
         // Bit 1 maps to isActive, bit 2 to alpha, and so on up to bit 64 for scaleY, following
         // parameter order.
         isActive = (defaultMask & 1) != 0 ? false : isActive;
         // Example: mask 6 (bits 2 and 4) with alpha 0.9 and blurSize 10 gives alpha 0.5 and
         // blurSize 50, and every other argument is kept as passed.
         alpha = (defaultMask & 2) != 0 ? 0.5F : alpha;
         blurSize = (defaultMask & 4) != 0 ? 50 : blurSize;
         deltaX = (defaultMask & 8) != 0 ? 0.0F : deltaX;
         deltaY = (defaultMask & 16) != 0 ? 25.0F : deltaY;
         scaleX = (defaultMask & 32) != 0 ? 1.0F : scaleX;
         scaleY = (defaultMask & 64) != 0 ? 1.0F : scaleY;
         this.isActive = isActive;
         this.alpha = alpha;
         this.blurSize = blurSize;
         this.deltaX = deltaX;
         this.deltaY = deltaY;
         this.scaleX = scaleX;
         this.scaleY = scaleY;
      }

      @Override
      public int hashCode() {
         // Combines the fields in declaration order with multiplier 31 and hashes floats by their
         // bit pattern, so it agrees with equals.
         int result = this.isActive ? 1 : 0;
         result = result * 31 + Float.floatToIntBits(this.alpha);
         result = result * 31 + this.blurSize;
         result = result * 31 + Float.floatToIntBits(this.deltaX);
         result = result * 31 + Float.floatToIntBits(this.deltaY);
         result = result * 31 + Float.floatToIntBits(this.scaleX);
         result = result * 31 + Float.floatToIntBits(this.scaleY);
         return result;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof RadianceStyle)) {
            return false;
         } else {
            RadianceStyle other = (RadianceStyle)o;
            if (this.isActive != other.isActive) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.alpha, other.alpha)) {
               return false;
            } else if (this.blurSize != other.blurSize) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.deltaX, other.deltaX)) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.deltaY, other.deltaY)) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.scaleX, other.scaleX)) {
               return false;
            } else {
               return Intrinsics.areEqual((Float) this.scaleY, other.scaleY);
            }
         }
      }
      public boolean isActive;
        public float alpha;
        public int blurSize;
        public float deltaX;
        public float deltaY;
        public float scaleX;
        public float scaleY;
    }

    /**
     * Drop shadow settings. Mask 63 sets all six low bits, so the no-argument form yields
     * inactive, color #000000, alpha 0.2, blurSize 50, deltaX 0 and deltaY 25.
     */
    public static final class DropShadowStyle {
        public DropShadowStyle() {
            this(false, null, 0.0F, 0, 0.0F, 0.0F, 63);
        }

        @Override
        public String toString() {
            return "DropShadowStyleData(isActive=" + this.isActive + ", color=" + this.color + ", alpha=" + this.alpha + ", blurSize=" + this.blurSize + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY + ')';
        }

      // Each set bit in the mask replaces the matching argument with its default.
      public DropShadowStyle(boolean isActive, String color, float alpha, int blurSize, float deltaX, float deltaY, int defaultMask) {
         isActive = (defaultMask & 1) != 0 ? false : isActive;
         // hashCode calls color.hashCode(), so color must be non-null there. The no-argument
         // constructor passes null, but bit 2 of mask 63 replaces it with #000000.
         color = (defaultMask & 2) != 0 ? "#000000" : color;
         alpha = (defaultMask & 4) != 0 ? 0.2F : alpha;
         blurSize = (defaultMask & 8) != 0 ? 50 : blurSize;
         deltaX = (defaultMask & 16) != 0 ? 0.0F : deltaX;
         deltaY = (defaultMask & 32) != 0 ? 25.0F : deltaY;
         this.isActive = isActive;
         this.color = color;
         this.alpha = alpha;
         this.blurSize = blurSize;
         this.deltaX = deltaX;
         this.deltaY = deltaY;
      }

      @Override
      public int hashCode() {
         int result = this.isActive ? 1 : 0;
         result = result * 31 + this.color.hashCode();
         result = result * 31 + Float.floatToIntBits(this.alpha);
         result = result * 31 + this.blurSize;
         result = result * 31 + Float.floatToIntBits(this.deltaX);
         result = result * 31 + Float.floatToIntBits(this.deltaY);
         return result;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof DropShadowStyle)) {
            return false;
         } else {
            DropShadowStyle other = (DropShadowStyle)o;
            if (this.isActive != other.isActive) {
               return false;
            } else if (!Intrinsics.areEqual(this.color, other.color)) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.alpha, other.alpha)) {
               return false;
            } else if (this.blurSize != other.blurSize) {
               return false;
            } else if (!Intrinsics.areEqual((Float) this.deltaX, other.deltaX)) {
               return false;
            } else {
               return Intrinsics.areEqual((Float) this.deltaY, other.deltaY);
            }
         }
      }
      public boolean isActive;
        public String color;
        public float alpha;
        public int blurSize;
        public float deltaX;
        public float deltaY;
    }

    /**
     * Border settings. Mask 7 covers all three fields, so the no-argument form gives inactive,
     * line color #FFFFFF and width 8.
     */
    public static final class BorderStyle {
        public BorderStyle() {
            this(false, null, 0, 7);
        }

        @Override
        public String toString() {
            return "BorderStyleData(isActive=" + this.isActive + ", lineColor=" + this.lineColor + ", lineWidth=" + this.lineWidth + ')';
        }

      // Each set bit in the mask replaces the matching argument with its default.
      public BorderStyle(boolean isActive, String lineColor, int lineWidth, int defaultMask) {
         // Example: new BorderStyle(true, "#FF0000", 3, 4) keeps true and "#FF0000" but replaces
         // width 3 with 8.
         isActive = (defaultMask & 1) != 0 ? false : isActive;
         lineColor = (defaultMask & 2) != 0 ? "#FFFFFF" : lineColor;
         lineWidth = (defaultMask & 4) != 0 ? 8 : lineWidth;
         this.isActive = isActive;
         this.lineColor = lineColor;
         this.lineWidth = lineWidth;
      }

      @Override
      public int hashCode() {
         int result = this.isActive ? 1 : 0;
         // lineColor must be non-null here, and the no-argument constructor ensures this through
         // bit 2.
         result = result * 31 + this.lineColor.hashCode();
         return result * 31 + this.lineWidth;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof BorderStyle)) {
            return false;
         } else {
            BorderStyle other = (BorderStyle)o;
            if (this.isActive != other.isActive) {
               return false;
            } else if (!Intrinsics.areEqual(this.lineColor, other.lineColor)) {
               return false;
            } else {
               return this.lineWidth == other.lineWidth;
            }
         }
      }
      public boolean isActive;
        public String lineColor;
        public int lineWidth;
    }

    /**
     * Container for the three optional effects, of which toJson writes only the ones that are set.
     */
    public static final class ImageStyles {
        @Override
        public String toString() {
            return "ImageStylesData(border=" + this.border + ", dropShadow=" + this.dropShadow + ", radiance=" + this.radiance + ')';
        }

      // The arguments are not applied; every style starts out unset.
      public ImageStyles(BorderStyle border, DropShadowStyle dropShadow, RadianceStyle radiance, int defaultMask) {
      }

      public ImageStyles() {
         this(null, null, null, 7);
      }

      @Override
      public int hashCode() {
         // A null effect hashes as 0, so a container with no effects hashes to 0.
         int result = (this.border == null) ? 0 : this.border.hashCode();
         result = result * 31 + ((this.dropShadow == null) ? 0 : this.dropShadow.hashCode());
         return result * 31 + ((this.radiance == null) ? 0 : this.radiance.hashCode());
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ImageStyles)) {
            return false;
         } else {
            ImageStyles other = (ImageStyles)o;
            // Delegates to each effect's equals, with two nulls counting as equal.
            if (!Intrinsics.areEqual(this.border, other.border)) {
               return false;
            } else if (!Intrinsics.areEqual(this.dropShadow, other.dropShadow)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.radiance, other.radiance);
            }
         }
      }
        /**
         * All three start null and are assigned directly by callers.
         */
        public BorderStyle border = null;
        public DropShadowStyle dropShadow = null;
        public RadianceStyle radiance = null;
    }
}
