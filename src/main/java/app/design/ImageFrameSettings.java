/*
 * Keeps a static catalog of image frames and turns a frame's shape code into an Android Path sized
 * to a given Size. findFrame looks up a catalog entry by normalized identifier and returns an
 * independent copy carrying the caller's corner radius. createFramePath draws outlines for shape
 * codes 0, 1, 2, 3, 4 and 6 and returns null for any other code. The static block fills frames at
 * class load, and instance is created only after that block has run.
 */
package app.design;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Size;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import geometry.PolygonPathBuilder;

public final class ImageFrameSettings {

    /**
     * Every catalog entry below uses VECTOR_FRAME, and it is also the default chosen by the mask
     * constructor.
     */
    public enum FrameType {
        VECTOR_FRAME,
        RASTER_FRAME;

        FrameType() {
        }
    }

    /**
     * One frame choice. identifier is the key findFrame matches on, shape is the code
     * createFramePath switches on, a null aspectRatio leaves the proportions free, and findFrame
     * overwrites cornerRadius on each lookup.
     */
    public static final class FrameSettings {
        public String identifier;
        public String frameName;
        public Integer drawableId;
        public FrameType type;
        public int shape;
        public Float aspectRatio;
        public boolean fixedRatio;
        public boolean hasCornerRadius;
        public Float cornerRadius;

        public static FrameSettings copy(
            FrameSettings original,
            String identifier,
            String frameName,
            Integer drawable,
            FrameType type,
            int shape,
            Float aspectRatio,
            boolean fixedRatio,
            boolean useCornerRadius,
            Float cornerRadius,
            int mask) {
            // Each set bit takes that field from original. Mask 511 sets all nine bits, so the
            // result is a field-by-field copy, and findFrame relies on this so that setting
            // cornerRadius on the copy leaves the catalog entry unchanged.
            return new FrameSettings(
                (mask & 1) != 0 ? original.identifier : null,
                (mask & 2) != 0 ? original.frameName : null,
                (mask & 4) != 0 ? original.drawableId : null,
                (mask & 8) != 0 ? original.type : null,
                (mask & 16) != 0 ? original.shape : shape,
                (mask & 32) != 0 ? original.aspectRatio : null,
                (mask & 64) != 0 ? original.fixedRatio : fixedRatio,
                (mask & 128) != 0 ? original.hasCornerRadius : useCornerRadius,
                (mask & 256) != 0 ? original.cornerRadius : null);
        }

        public FrameSettings() {
            // Mask 511 selects every default of the mask constructor: empty identifier and name,
            // no drawable, VECTOR_FRAME, shape 0, ratio 1.0, a fixed ratio, no corner radius flag
            // and radius 0.0.
            this(null, null, null, null, 0, null, false, false, null, 511);
        }

        public FrameSettings(
            String identifier,
            String frameName,
            Integer drawableId,
            FrameType type,
            int shape,
            Float aspectRatio,
            boolean fixedRatio,
            boolean hasCornerRadius,
            Float cornerRadius) {
            this.identifier = identifier;
            this.frameName = frameName;
            this.drawableId = drawableId;
            this.type = type;
            this.shape = shape;
            this.aspectRatio = aspectRatio;
            this.fixedRatio = fixedRatio;
            this.hasCornerRadius = hasCornerRadius;
            this.cornerRadius = cornerRadius;
        }

        public FrameSettings(
            String identifier,
            String frameName,
            Integer drawableId,
            FrameType type,
            int shape,
            Float aspectRatio,
            boolean fixedRatio,
            boolean useCornerRadius,
            Float cornerRadius,
            int mask) {
            // Each set bit swaps the matching argument for a fixed default, in parameter order
            // from bit 1 (identifier) to bit 256 (corner radius).
            this(
                0 != (mask & 1) ? "" : identifier,
                0 != (mask & 2) ? "" : frameName,
                0 != (mask & 4) ? null : drawableId,
                0 != (mask & 8) ? FrameType.VECTOR_FRAME : type,
                0 != (mask & 16) ? 0 : shape,
                0 != (mask & 32) ? Float.valueOf(1.0F) : aspectRatio,
                0 != (mask & 64) ? true : fixedRatio,
                0 != (mask & 128) ? false : useCornerRadius,
                0 != (mask & 256) ? Float.valueOf(0.0F) : cornerRadius);
        }

        /**
         * Compares all nine fields. Boxed fields go through Objects.equals, so two nulls count as
         * equal, and type is compared by reference, which is correct for an enum.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof FrameSettings)) {
                return false;
            }

            FrameSettings imageFrameSettings = (FrameSettings) other;
            if (!Objects.equals(this.identifier, imageFrameSettings.identifier)) return false;
            if (!Objects.equals(this.frameName, imageFrameSettings.frameName)) return false;
            if (!Objects.equals(this.drawableId, imageFrameSettings.drawableId)) return false;
            if (this.type != imageFrameSettings.type) return false;
            if (this.shape != imageFrameSettings.shape) return false;
            if (!Objects.equals(this.aspectRatio, imageFrameSettings.aspectRatio)) return false;
            if (this.fixedRatio != imageFrameSettings.fixedRatio) return false;
            if (this.hasCornerRadius != imageFrameSettings.hasCornerRadius) return false;
            if (!Objects.equals(this.cornerRadius, imageFrameSettings.cornerRadius)) return false;
            return true;
        }

        /**
         * Mixes the same nine fields as equals with the factor 31, so equal objects hash equally,
         * and counts a null boxed value as 0. identifier and type are dereferenced directly, so
         * they must be non-null here.
         */
        @Override
        public int hashCode() {
            int result = this.identifier.hashCode() * 31;
            result = (result + this.frameName.hashCode()) * 31;
            Integer drawable = this.drawableId;
            result = (result + (null == drawable ? 0 : drawable.hashCode())) * 31;
            result = (result + this.type.hashCode()) * 31;
            result = (result + this.shape) * 31;
            Float ratio = this.aspectRatio;
            result = (result + (null == ratio ? 0 : ratio.hashCode())) * 31;
            result = (result + (this.fixedRatio ? 1 : 0)) * 31;
            result = (result + (this.hasCornerRadius ? 1 : 0)) * 31;
            Float radius = this.cornerRadius;
            result = (result + (null == radius ? 0 : radius.hashCode()));
            return result;
        }

        @Override
        public String toString() {
            return "ImageFrameSettings(identifier="
                + this.identifier
                + ", frameName="
                + this.frameName
                + ", drawableId="
                + this.drawableId
                + ", type="
                + this.type
                + ", shape="
                + this.shape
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

    public static ArrayList<FrameSettings> frames = new ArrayList();

    /**
     * Scans the list in order, and the first entry whose normalized identifier equals the
     * normalized frameName wins. It returns null when nothing matches; otherwise it returns a copy
     * with the given radius. For example, findFrame("hexagon", 12f) gives shape 6, ratio about
     * 0.866 and radius 12, while the catalog entry keeps 5.0.
     */
    public final FrameSettings findFrame(
        String frameName,
        float cornerRadius) {
        FrameSettings settings = null;
        Iterator<FrameSettings> iter = frames.iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }

            FrameSettings imageFrameSettings = iter.next();
            if (Objects.equals(
                imageFrameSettings.identifier.toLowerCase(Locale.ROOT),
                frameName.toLowerCase(Locale.ROOT))) {
                settings = FrameSettings.copy(
                    imageFrameSettings,
                    null,
                    null,
                    null,
                    null,
                    0,
                    null,
                    false,
                    false,
                    null,
                    511);
                break;
            }
        }

        if (null != settings) {
            // Set only on the copy, so the shared catalog entry keeps its own default radius.
            settings.cornerRadius = cornerRadius;
        }

        return settings;
    }

    /**
     * Builds a new Path on every call, anchored at the origin. Shapes 1, 2, 3 and 6 unbox
     * cornerRadius without a null check and throw NullPointerException on null, so only shapes 0
     * and 4 accept a null radius.
     */
    public final Path createFramePath(
        Size size, int shape, Float cornerRadius) {
        if (shape == 0) {
            Path framePath = new Path();
            // Shape 0 is the only branch that treats a null radius as 0.
            float r = null != cornerRadius ? cornerRadius : 0.0f;
            framePath.addRoundRect(
                0.0f,
                0.0f,
                (float) size.getWidth(),
                (float) size.getHeight(),
                r,
                r,
                Path.Direction.CW);

            return framePath;
        } else if (shape == 1) {
            float r = cornerRadius;
            Path framePath = new Path();

            // The square's side is the shorter dimension, so a 300 by 200 size gives a 200 by 200
            // square at the top-left corner.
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
                r,
                r,
                Path.Direction.CW);

            // Measures the finished outline and takes the point at half its total length. This
            // point only feeds the console message below and does not change the returned path.
            PathMeasure pathMeasurer = new PathMeasure(framePath, false /* forceClosed */);
            float[] pathCoordinates = new float[]{0.0f, 0.0f};
            float widthHeight = 0.5f;
            pathMeasurer.getPosTan(
                pathMeasurer.getLength() * widthHeight,
                pathCoordinates,
                null /* = outTangent */);

            // Coordinates joined with a single space
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (float coordinate : pathCoordinates) {
                if (++count > 1) {
                    builder.append(" ");
                }
                builder.append(String.valueOf(coordinate));
            }

            // The printed line holds the radius, then the midpoint's x and y separated by a single
            // space.
            String message = "RECT_PATH " + r
                + ", " + builder.toString();
            System.out.println(message);
            return framePath;
        } else if (shape == 3) {
            float r = cornerRadius;
            Path framePath = new Path();
            int sides = 3; // triangle
            // The triangle's centerX is half the width and its centerY is centerX divided by
            // 0.866. For example, a width of 200 gives centerX 100 and centerY of about 115.47.
            float centerX = (float) size.getWidth() / 2;
            float triHeight = size.getHeight();
            final float triangleHeightFactor = 0.866F;
            float centerY = centerX / triangleHeightFactor;
            PolygonPathBuilder polygonPathBuilder = new PolygonPathBuilder();
            // centerY fills both the position where the hexagon branch passes its centerY and the
            // position where it passes its radius, with the same -90 degree argument.
            polygonPathBuilder.addPolygon(framePath, sides, centerX, centerY, centerY, r, -90.0f);
            return framePath;
        } else if (shape == 4) {
            Path framePath = new Path();
            // The diameter is the shorter side and the centre sits at (radius, radius), so 300 by
            // 200 gives radius 100 centred at (100, 100). cornerRadius is ignored here.
            float sq = Math.min(size.getWidth(), size.getHeight());
            float radius = sq / 2;
            framePath.addCircle(radius, radius, radius, Path.Direction.CW);

            return framePath;
        } else if (shape == 6) {
            float r = cornerRadius;
            Path framePath = new Path();
            int sides = 6; // hexagon
            // The hexagon is centred in the size with radius equal to half the height; for
            // example, 200 by 173 gives centre (100, 86.5) and radius 86.5.
            float centerX = (float) size.getWidth() / 2;
            float centerY = (float) size.getHeight() / 2;
            float radius = centerY;
            PolygonPathBuilder polygonPathBuilder = new PolygonPathBuilder();
            polygonPathBuilder.addPolygon(framePath, sides, centerX, centerY, radius, r, -90.0f);
            return framePath;
        } else {
            // Codes without a branch, such as 5, yield null, so callers must handle a missing
            // path.
            return null;
        }
    }

    static {
        // Static initializers run in text order, so frames already exists when this block fills
        // it. No Frame uses shape 0, a full-size rounded rectangle, with no aspect ratio.
        frames.add(
            new FrameSettings(
                "no-frame",
                "No Frame",
                R.drawable.ic_frame_no_frame_large,
                FrameType.VECTOR_FRAME,
                0,
                null,
                true,
                true,
                0.0F));

        // Rectangle uses shape 2, the branch that also prints its midpoint, and its ratio is not
        // fixed.
        frames.add(
            new FrameSettings(
                "rectangle",
                "Rectangle",
                R.drawable.ic_frame_rectangle,
                FrameType.VECTOR_FRAME,
                2,
                null,
                false,
                true,
                0.0F));

        frames.add(
            new FrameSettings(
                "square",
                "Square",
                R.drawable.ic_frame_square_large,
                FrameType.VECTOR_FRAME,
                1,
                1.0F,
                true,
                true,
                0.0F));

        frames.add(
            new FrameSettings(
                "triangle",
                "Triangle",
                R.drawable.ic_shape_triangle,
                FrameType.VECTOR_FRAME,
                3,
                1.1494253F,
                true,
                true,
                0.0F));

        frames.add(
            new FrameSettings(
                "circle",
                "Circle",
                R.drawable.ic_frame_circle_large,
                FrameType.VECTOR_FRAME,
                4,
                1.0F,
                true,
                false,
                0.0F));

        // The cast applies to the square root before halving, giving about 0.866. This is the only
        // frame whose default corner radius is non-zero (5.0).
        frames.add(
            new FrameSettings(
                "hexagon",
                "Hexagon",
                R.drawable.ic_frame_hexagon_large,
                FrameType.VECTOR_FRAME,
                6,
                (float) Math.sqrt(3.0F) / 2,
                true,
                true,
                5.0F));
    }

    /**
     * Assigned last during class initialization, after the catalog is filled.
     */
    public static final ImageFrameSettings instance = new ImageFrameSettings();
}
