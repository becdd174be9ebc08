/*
 * Holds the settings of one text layer and turns them into a JSON object tagged with type "text".
 * The outer class keeps public fields whose defaults come from initializers and the constructor;
 * toJson reads them all, writing previewBackground and textStyles only when set. Two nested style
 * classes describe an optional background and an optional backline, and TextStylesData groups
 * them. The nested classes carry Kotlin data-class style members: a mask constructor that picks
 * which fields take defaults, value equality, hashing and toString.
 */
package app.posteditor.async;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextLayerData extends LayerSpec {
    /**
     * Position starts as two zero entries because toJson reads indices 0 and 1.
     */
    public TextLayerData()
    {
        var position = new ArrayList<Float>(2);

        for (var i = 0; i < 2; i++) {
            position.add(0f);
        }

        this.position = position;
        // Defaults: size and line height 20, width 900, color "#FFFFFF", opacity 1, centered, line
        // spacing 1; rotation and character spacing stay 0, and textBaseline, textStyles and
        // previewBackground stay null.
        textSize = 20;
        lineHeight = 20;
        textWidth = 900;
        textColor = "#FFFFFF";
        opacity = 1;
        textAlignment = "center";
        lineSpacing = 1f;
    }

    /**
     * Builds a fresh object on each call; put throws JSONException on a NaN or infinite float such
     * as a NaN opacity, and a null value like textBaseline removes its key instead of writing
     * null.
     */
    public JSONObject toJson() throws JSONException
    {
        var jsonObject = new JSONObject();

        var position = new JSONArray();

        // Only the first two entries are written; a list shorter than two throws
        // IndexOutOfBoundsException.
        position.put(this.position.get(0));
        position.put(this.position.get(1));

        jsonObject.put("type", "text");
        jsonObject.put("text", text);
        jsonObject.put("position", position);
        jsonObject.put("textSize", Float.valueOf(textSize));
        jsonObject.put("textWidth", Float.valueOf(textWidth));
        jsonObject.put("fontFamily", fontFamily);
        jsonObject.put("textColor", textColor);
        jsonObject.put("opacity", Float.valueOf(opacity));
        jsonObject.put("rotation", Float.valueOf(rotation));
        jsonObject.put("textAlignment", textAlignment);
        jsonObject.put("fontWeight", fontWeight);
        jsonObject.put("characterSpacing", Float.valueOf(characterSpacing));
        jsonObject.put("lineSpacing", Float.valueOf(lineSpacing));
        jsonObject.put("lineHeight", Float.valueOf(lineHeight));
        jsonObject.put("textBaseline", textBaseline);

        if (previewBackground != null) {
            jsonObject.put("previewBackground", previewBackground);
        }

        // The styles object is written whenever textStyles is set, so a TextStylesData with both
        // styles null yields an empty textStyles object.
        if (textStyles != null) {
            // This local shadows the field, so the field is reached through this.textStyles below.
            var textStyles = new JSONObject();

            if (this.textStyles.textBackground != null) {
                var textBackground = new JSONObject();

                textBackground.put("isActive", this.textStyles.textBackground.isActive);
                textBackground.put("backgroundColor", this.textStyles.textBackground.backgroundColor);
                textBackground.put("horizontalPadding", Float.valueOf(this.textStyles.textBackground.horizontalPadding));
                textBackground.put("verticalPadding", Float.valueOf(this.textStyles.textBackground.verticalPadding));

                textStyles.put("textBackground", textBackground);
            }

            if (this.textStyles.textBackline != null) {
                var textBackline = new JSONObject();

                textBackline.put("isActive", this.textStyles.textBackline.isActive);
                textBackline.put("lineColor", this.textStyles.textBackline.lineColor);
                textBackline.put("lineWidth", Float.valueOf(this.textStyles.textBackline.lineWidth));
                textBackline.put("linePosition", Float.valueOf(this.textStyles.textBackline.linePosition));

                textStyles.put("textBackline", textBackline);
            }

            jsonObject.put("textStyles", textStyles);
        }

        return jsonObject;
    }

    public String text = "";

    public float textSize;

    public float textWidth;

    public float rotation;

    public float characterSpacing;

    /**
     * Returns the stored list itself, so changes made by a caller change this layer's position.
     */
    @Override
    public List<Float> getPosition()
    {
        return position;
    }

    public List<Float> position;
    public String fontFamily = "Open Sans";

    public String textColor;

    public float opacity;

    public String textAlignment;

    public String fontWeight = "Bold";

    public float lineSpacing;

    public float lineHeight;

    /**
     * Boxed so it can stay null, which leaves textBaseline out of the JSON.
     */
    public Float textBaseline;

    public TextStylesData textStyles;

    public String previewBackground;

    /**
     * Groups the two optional styles; both constructors leave them null, so callers must assign
     * the fields for any style to be written.
     */
    public static final class TextStylesData {
        // Both fields default to null; the arguments are not used.
        public TextStylesData(TextBackgroundStyleData textBackground, TextBacklineStyleData textBackline, int mask)
        {
        }

        public TextStylesData()
        {
            this(null, null, 3);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other) return true;
            if (!(other instanceof TextStylesData)) return false;

            var data = (TextStylesData) other;

            // Intrinsics.areEqual is null-safe, so two instances with both styles null are equal.
            if (!Intrinsics.areEqual(this.textBackground, data.textBackground)) return false;
            if (!Intrinsics.areEqual(this.textBackline, data.textBackline)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hash is first * 31 + second, with 0 for null; e.g. both null gives 0.
            return (((textBackground == null ? 0 : textBackground.hashCode()) * 31)
                    + (textBackline != null ? textBackline.hashCode() : 0));
        }

        @Override
        public String toString()
        {
            return "TextStylesData(textBackground=" + textBackground + ", textBackline=" + textBackline + ")";
        }

        public TextBackgroundStyleData textBackground = null;
        public TextBacklineStyleData textBackline = null;
    }

    public static final class TextBackgroundStyleData {
        // Each set bit in mask gives one field its default value.
        public TextBackgroundStyleData(boolean isActive, String backgroundColor, float horizontalPadding, float verticalPadding, int mask)
        {
            // Bits 1, 2, 4 and 8 default isActive, backgroundColor, horizontalPadding and
            // verticalPadding; e.g. mask 6 keeps the passed isActive and verticalPadding, and uses
            // "#000000" and 8 for the other two.
            this.isActive = (mask & 1) != 0 ? false : isActive;
            this.backgroundColor = (mask & 2) != 0 ? "#000000" : backgroundColor;
            this.horizontalPadding = (mask & 4) != 0 ? 8 : horizontalPadding;
            this.verticalPadding = (mask & 8) != 0 ? 8 : verticalPadding;
        }

        public TextBackgroundStyleData()
        {
            // Mask 15 sets all four bits, giving an inactive style with "#000000" and both
            // paddings 8.
            this(false, null, 0, 0, 15);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other) return true;
            if (!(other instanceof TextBackgroundStyleData)) return false;

            var data = (TextBackgroundStyleData) other;

            if (isActive != data.isActive) return false;
            if (!Intrinsics.areEqual(backgroundColor, data.backgroundColor)) return false;
            // Paddings compare as boxed Floats, that is by bit pattern: NaN equals NaN, while 0f
            // and -0f differ, consistent with floatToIntBits in hashCode.
            if (!Intrinsics.areEqual((Float) horizontalPadding, data.horizontalPadding)) return false;
            if (!Intrinsics.areEqual((Float) verticalPadding, data.verticalPadding)) return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            // Requires a non-null backgroundColor, which the five-argument constructor only
            // ensures when mask bit 2 is set.
            return ((((((((isActive ? 1 : 0) * 31)
                    + backgroundColor.hashCode()) * 31)
                    + Float.floatToIntBits(horizontalPadding)) * 31)
                    + Float.floatToIntBits(verticalPadding)));
        }

        @Override
        public String toString()
        {
            return "TextBackgroundStyleData(isActive=" + isActive + ", backgroundColor=" + backgroundColor + ", horizontalPadding=" + horizontalPadding + ", verticalPadding=" + verticalPadding + ")";
        }

        public boolean isActive;

        public String backgroundColor;

        public float horizontalPadding;

        public float verticalPadding;
    }

    public static final class TextBacklineStyleData {
        // Each set bit in mask gives one field its default value.
        public TextBacklineStyleData(boolean isActive, String lineColor, float lineWidth, float linePosition, int mask)
        {
            // Same bit layout as the background style; set bits give false, "#FFFFFF", width 8 and
            // position 0.65f, e.g. mask 8 defaults only linePosition.
            this.isActive = (mask & 1) != 0 ? false : isActive;
            this.lineColor = (mask & 2) != 0 ? "#FFFFFF" : lineColor;
            this.lineWidth = (mask & 4) != 0 ? 8 : lineWidth;
            this.linePosition = (mask & 8) != 0 ? 0.65f : linePosition;
        }

        public TextBacklineStyleData()
        {
            // Mask 15 defaults all four fields.
            this(false, null, 0, 0, 15);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other) return true;
            if (!(other instanceof TextBacklineStyleData)) return false;

            var data = (TextBacklineStyleData) other;

            if (isActive != data.isActive) return false;
            if (!Intrinsics.areEqual(lineColor, data.lineColor)) return false;
            // Width and position compare by bit pattern via boxed Float equality, as in the
            // background style.
            if (!Intrinsics.areEqual((Float) lineWidth, data.lineWidth)) return false;
            if (!Intrinsics.areEqual((Float) linePosition, data.linePosition)) return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            // Requires a non-null lineColor; a null passed with mask bit 2 clear would make this
            // throw.
            return ((((((((isActive ? 1 : 0) * 31)
                    + lineColor.hashCode()) * 31)
                    + Float.floatToIntBits(lineWidth)) * 31)
                    + Float.floatToIntBits(linePosition)));
        }

        @Override
        public String toString()
        {
            return "TextBacklineStyleData(isActive=" + isActive + ", lineColor=" + lineColor + ", lineWidth=" + lineWidth + ", linePosition=" + linePosition + ")";
        }

        public boolean isActive;

        public String lineColor;

        public float lineWidth;

        public float linePosition;
    }
}
