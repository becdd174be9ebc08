/*
 * Keeps a static catalog of drawable shapes and builds Android Paths for them. It mirrors the
 * frame catalog but is searched by display name rather than identifier. findShape scans shapes for
 * a name match and returns a copy carrying the requested corner radius, and createShapePath turns
 * a shape code and a Size into an outline. The static block creates instance first, then replaces
 * shapes with a new list and adds five entries to it.
 */
package app.design;

import android.graphics.Path;
import android.util.Size;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import geometry.PolygonPathBuilder;

public final class ShapeSettingsHolder {
    /**
     * Same layout as a frame entry, except that fixedRatio is a nullable Boolean and there is no
     * frame type. shapeType is the code that createShapePath switches on.
     */
    public static final class ShapeSettings {
        public String identifier;
        public String shapeName;
        public Integer drawableId;
        public int shapeType;
        public Float aspectRatio;
        public Boolean fixedRatio;
        public boolean hasCornerRadius;
        public Float cornerRadius;

        public static ShapeSettings copy(
            ShapeSettings original,
            String identifier,
            String shapeName,
            Integer drawableId,
            int shapeType,
            Float aspectRatio,
            Boolean fixedRatio,
            boolean hasCornerRadius,
            Float cornerRadius,
            int mask) {
            // Mask 255 sets all eight bits, so every field comes from original. Bits 4 and 16 are
            // tested with > 0, which gives the same result as != 0 for a single low bit.
            return new ShapeSettings(
                (mask & 1) != 0 ? original.identifier : null,
                (mask & 2) != 0 ? original.shapeName : null,
                (mask & 4) > 0 ? original.drawableId : null,
                (mask & 8) != 0 ? original.shapeType : shapeType,
                (mask & 16) > 0 ? original.aspectRatio : null,
                (mask & 32) != 0 ? original.fixedRatio : null,
                (mask & 64) != 0 ? original.hasCornerRadius : hasCornerRadius,
                (mask & 128) != 0 ? original.cornerRadius : null);
        }

        public ShapeSettings() {
            // Mask 255 takes every default: identifier "rectangle", name "Rectangle", no drawable,
            // type 2, ratio 1.3333334, ratio not fixed, corner radius allowed and radius 0.0.
            // Apart from the missing icon, this matches the catalog's rectangle entry.
            this(null, null, null, 0, null, null, false, null, 255);
        }

        public ShapeSettings(
            String identifier,
            String shapeName,
            Integer drawableId,
            int shapeType,
            Float aspectRatio,
            Boolean fixedRatio,
            boolean hasCornerRadius,
            Float cornerRadius) {
            this.identifier = identifier;
            this.shapeName = shapeName;
            this.drawableId = drawableId;
            this.shapeType = shapeType;
            this.aspectRatio = aspectRatio;
            this.fixedRatio = fixedRatio;
            this.hasCornerRadius = hasCornerRadius;
            this.cornerRadius = cornerRadius;
        }

        public ShapeSettings(
            String identifier,
            String shapeName,
            Integer drawableId,
            int shapeType,
            Float aspectRatio,
            Boolean fixedRatio,
            boolean hasCornerRadius,
            Float cornerRadius,
            int mask) {
            // Each set bit picks a fixed rectangle default in place of the matching argument.
            this(
                (mask & 1) != 0 ? "rectangle" : null,
                (mask & 2) != 0 ? "Rectangle" : null, null,
                (mask & 8) != 0 ? 2 : shapeType,
                (mask & 16) != 0 ? 1.3333334F : null,
                (mask & 32) != 0 ? Boolean.FALSE : null,
                (mask & 64) != 0 ? true : hasCornerRadius,
                (mask & 128) != 0 ? 0.0F : null);
        }

        /**
         * Compares all eight fields, using Objects.equals for the nullable ones, including the
         * boxed fixedRatio.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof ShapeSettings)) {
                return false;
            }

            ShapeSettings shapeSettings = (ShapeSettings) other;
            if (!Objects.equals(this.identifier, shapeSettings.identifier)) return false;
            if (!Objects.equals(this.shapeName, shapeSettings.shapeName)) return false;
            if (!Objects.equals(this.drawableId, shapeSettings.drawableId)) return false;
            if (this.shapeType != shapeSettings.shapeType) return false;
            if (!Objects.equals(this.aspectRatio, shapeSettings.aspectRatio)) return false;
            if (!Objects.equals(this.fixedRatio, shapeSettings.fixedRatio)) return false;
            if (this.hasCornerRadius != shapeSettings.hasCornerRadius) return false;
            if (!Objects.equals(this.cornerRadius, shapeSettings.cornerRadius)) return false;
            return true;
        }

        /**
         * Uses the same 31-based mixing as the frame settings. fixedRatio adds 0 when it is null,
         * and identifier must be non-null because it is dereferenced directly.
         */
        @Override
        public int hashCode() {
            int result = this.identifier.hashCode() * 31;
            result = (result + this.shapeName.hashCode()) * 31;
            Integer drawable = this.drawableId;
            result = (result + (null == drawable ? 0 : drawable.hashCode())) * 31;
            result = (result + this.shapeType) * 31;
            Float ratio = this.aspectRatio;
            result = (result + (null == ratio ? 0 : ratio.hashCode())) * 31;
            Boolean fixed = this.fixedRatio;
            result = (result + (null == fixed ? 0 : fixed.hashCode())) * 31;
            result = (result + (this.hasCornerRadius ? 1 : 0)) * 31;
            Float radius = this.cornerRadius;
            result = (result + (null == radius ? 0 : radius.hashCode()));
            return result;
        }

        @Override
        public String toString() {
            return "ShapeSettings(identifier="
                + this.identifier
                + ", shapeName="
                + this.shapeName
                + ", drawableId="
                + this.drawableId
                + ", shapeType="
                + this.shapeType
                + ", aspectRatio="
                + this.aspectRatio
                + ", fixedRatio="
                + this.fixedRatio
                + ", hasCornerRadius="
                + this.hasCornerRadius
                + ", cornerRadius="
                + this.cornerRadius
                + ")";
        }
    }

    /**
     * The static block replaces this list with a fresh one before adding any entries. It is public
     * and mutable.
     */
    public static ArrayList<ShapeSettings> shapes = new ArrayList();

    /**
     * Same geometry as createFramePath for codes 1, 2, 3, 4 and 6, but without the midpoint
     * printout. Code 0 has no branch here and yields null, and shapes 1, 2, 3 and 6 throw
     * NullPointerException when cornerRadius is null.
     */
    public final Path createShapePath(
        Size size, int shape, Float cornerRadius) {
        if (shape == 1) {
            float r = cornerRadius;
            Path framePath = new Path();

            // The shorter side wins, so 300 by 200 gives a 200 by 200 square at the origin.
            float sq = Math.min(size.getWidth(), size.getHeight());
            framePath.addRoundRect(0.0f, 0.0f, sq, sq, r, r, Path.Direction.CW);
            return framePath;
        } else if (shape == 2) {
            float r = cornerRadius;
            Path framePath = new Path();

            framePath.addRoundRect(
                0.0f,
                0.0f,
                (float) size.getWidth(),
                (float) size.getHeight(),
                r, r, Path.Direction.CW);

            return framePath;
        } else if (shape == 3) {
            float r = cornerRadius;
            Path framePath = new Path();
            int sides = 3; // triangle
            float centerX = (float) size.getWidth() / 2;
            float triHeight = size.getHeight();
            final float triangleHeightFactor = 0.866F;
            // For example, a width of 90 gives centerX 45 and centerY of about 51.96, and that
            // value is passed again in the radius position below.
            float centerY = centerX / triangleHeightFactor;
            PolygonPathBuilder polygonPathBuilder = new PolygonPathBuilder();
            polygonPathBuilder.addPolygon(framePath, sides, centerX, centerY, centerY, r, -90.0f);
            return framePath;
        } else if (shape == 4) {
            Path framePath = new Path();
            // The circle is inscribed against the shorter side and ignores cornerRadius.
            float sq = Math.min(size.getWidth(), size.getHeight());
            float radius = sq / 2;
            framePath.addCircle(radius, radius, radius, Path.Direction.CW);

            return framePath;
        } else if (shape == 6) {
            float r = cornerRadius;
            Path framePath = new Path();
            int sides = 6; // hexagon
            float centerX = (float) size.getWidth() / 2;
            // For example, 400 by 346 gives centre (200, 173) and radius 173.
            float centerY = (float) size.getHeight() / 2;
            float radius = centerY;
            PolygonPathBuilder polygonPathBuilder = new PolygonPathBuilder();
            polygonPathBuilder.addPolygon(framePath, sides, centerX, centerY, radius, r, -90.0f);
            return framePath;
        } else {
            return null;
        }
    }

    /**
     * Matches on the normalized shapeName rather than identifier, so it is searched with display
     * names such as "Circle". The first match in list order wins, and null is returned when none
     * matches.
     */
    public final ShapeSettings findShape(
        String frameName,
        float cornerRadius) {
        ShapeSettings shapeSettings = null;
        var list = shapes;
        // Guards the list reference, which the static block always sets before any lookup.
        if (list != null) {
            var it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                Object next = it.next();
                ShapeSettings settings = (ShapeSettings) next;
                if (Objects.equals(settings.shapeName.toLowerCase(Locale.ROOT), frameName.toLowerCase(Locale.ROOT))) {
                    shapeSettings = (ShapeSettings) next;
                    break;
                }
            }
        }

        if (null != shapeSettings) {
            // Mask 255 copies every field, so the catalog entry itself is never handed out or
            // changed.
            shapeSettings = ShapeSettings.copy(
                shapeSettings,
                null,
                null,
                null,
                0,
                null,
                null,
                false,
                null,
                255);
        }

        if (null != shapeSettings) {
            // The radius is set on the copy only; for example, findShape("Hexagon", 8f) returns
            // type 6 with radius 8, while the catalog entry keeps 0.0.
            shapeSettings.cornerRadius = cornerRadius;
        }

        return shapeSettings;
    }

    public static final ShapeSettingsHolder instance;

    static {
        instance = new ShapeSettingsHolder();
        // Replaces the list created by the field initializer, so anything added to that earlier
        // list would be dropped.
        var shapeSettingsList = new ArrayList<ShapeSettings>();
        shapes = shapeSettingsList;

        // findShape searches the entries in the order they are added here. Square keeps a fixed
        // 1.0 ratio.
        shapes.add(
            new ShapeSettings(
                "square",
                "Square",
                R.drawable.ic_shape_square,
                1,
                1.0F,
                true,
                true,
                0.0F));

        shapes.add(
            new ShapeSettings(
                "rectangle",
                "Rectangle",
                R.drawable.ic_shape_rectangle,
                2,
                1.3333334F,
                false,
                true,
                0.0F));

        // Circle's hasCornerRadius is false, which matches createShapePath ignoring the radius for
        // code 4.
        shapes.add(
            new ShapeSettings(
                "circle",
                "Circle",
                R.drawable.ic_shape_circle,
                4,
                1.0F,
                true,
                false,
                0.0F));

        shapes.add(
            new ShapeSettings(
                "triangle",
                "Triangle",
                R.drawable.ic_shape_triangle,
                3,
                1.1494253F,
                true,
                true,
                0.0F));

        // Same ratio of about 0.866 as the frame hexagon, but this entry's default corner radius
        // is 0.0 rather than 5.0.
        shapes.add(
            new ShapeSettings(
                "hexagon",
                "Hexagon",
                R.drawable.ic_shape_hexagon,
                6,
                (float) Math.sqrt(3.0F) / 2,
                true,
                true,
                0.0F));
    }
}
