/*
 * Builds a fixed list of font families once, at class load. Each family has a family-level font
 * resource, an array of individual weights and the position of its default weight in that array.
 * The static block fills fontFamilies in display order, and each family's index equals its
 * position in the list. Families that ship as a single face go through the mask constructor, which
 * gives them an empty weights array and default position 0.
 */
package app.design;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;

public final class FontCatalog {
    /**
     * Shared handle with no state of its own; the catalog data lives in the static list below.
     */
    public static final FontCatalog instance = new FontCatalog();

    /**
     * Public and mutable, so callers can add to it or reorder it; either would break the pattern
     * that each family's index equals its list position.
     */
    public static ArrayList<FontFamily> fontFamilies = new ArrayList();

    /**
     * One selectable typeface. fontResId is the resource for the whole family, weights lists its
     * faces from lightest to heaviest, and defaultWeightIndex counts from zero into weights.
     */
    public static final class FontFamily {
        public String name;
        public int index;
        public int fontResId;
        public FontWeight[] weights;
        public int defaultWeightIndex;

        public FontFamily(
            String name,
            int fontResId,
            FontWeight[] weights,
            int defaultWeightIndex,
            int index) {
            this.name = name;
            this.fontResId = fontResId;
            this.weights = weights;
            this.defaultWeightIndex = defaultWeightIndex;
            this.index = index;
        }

        public FontFamily() {
            // Mask 31 sets all five bits, so every field takes its default: empty name, resource
            // 0, an empty weights array, default weight 0 and index 0.
            this(null, 0, null, 0, 0, 31);
        }

        public FontFamily(
            String name,
            int fontResId,
            FontWeight[] weights,
            int defaultWeightIndex,
            int index,
            int mask) {
            // Each set bit replaces one argument with a default: bit 1 the name, 2 the resource, 4
            // the weights, 8 the default weight position and 16 the index. For example, mask 12
            // sets bits 4 and 8, so it keeps name, resource and index but gives an empty array and
            // position 0.
            this(
                0 != (mask & 1) ? "" : name,
                0 != (mask & 2) ? 0 : fontResId,
                0 != (mask & 4) ? new FontWeight[]{} : weights,
                0 != (mask & 8) ? 0 : defaultWeightIndex,
                0 != (mask & 16) ? 0 : index);
        }
    }

    /**
     * One concrete face of a family: a display name, a numeric weight (100 to 900 in this catalog)
     * and the resource for that face.
     */
    public static final class FontWeight {
        public String name;
        public int weight;
        public Integer fontResId;

        public FontWeight(String name, int weight, Integer fontResId) {
            this.name = name;
            this.weight = weight;
            this.fontResId = fontResId;
        }
    }

    static {
        // Each array is ordered from lightest to heaviest, and the defaultWeightIndex values
        // passed below are zero-based positions in these arrays.
        var fontOpenSans = new FontWeight[]{
            new FontWeight("Light", 300, R.font.open_sans_light),
            new FontWeight("Regular", 400, R.font.open_sans_regular),
            new FontWeight("Semi Bold", 600, R.font.open_sans_semi_bold),
            new FontWeight("Bold", 700, R.font.open_sans_bold),
            new FontWeight("Extra Bold", 800, R.font.open_sans_extra_bold)

        };
        var fontBebasNeue = new FontWeight[]{
            new FontWeight("Thin", 100, R.font.bebas_neue_thin),
            new FontWeight("Light", 200, R.font.bebas_neue_light),
            new FontWeight("Book", 300, R.font.bebas_neue_book),
            new FontWeight("Regular", 400, R.font.bebas_neue_regular),
            new FontWeight("Bold", 700, R.font.bebas_neue_bold)
        };
        var fontMontserrat = new FontWeight[]{
            new FontWeight("Thin", 100, R.font.montserrat_thin),
            new FontWeight("Extra Light", 200, R.font.montserrat_extra_light),
            new FontWeight("Light", 300, R.font.montserrat_light),
            new FontWeight("Regular", 400, R.font.montserrat_regular),
            new FontWeight("Medium", 500, R.font.montserrat_medium),
            new FontWeight("Semi Bold", 600, R.font.montserrat_semi_bold),
            new FontWeight("Bold", 700, R.font.montserrat_bold),
            new FontWeight("Extra Bold", 800, R.font.montserrat_extra_bold),
            new FontWeight("Black", 900, R.font.montserrat_black)
        };
        var fontPlusJakartaSans = new FontWeight[]{
            new FontWeight("Extra Light", 200, R.font.plus_jakarta_sans_extra_light),
            new FontWeight("Light", 300, R.font.plus_jakarta_sans_light),
            new FontWeight("Regular", 400, R.font.plus_jakarta_sans_regular),
            new FontWeight("Medium", 500, R.font.plus_jakarta_sans_medium),
            new FontWeight("Semi Bold", 600, R.font.plus_jakarta_sans_semi_bold),
            new FontWeight("Bold", 700, R.font.plus_jakarta_sans_bold),
            new FontWeight("Extra Bold", 800, R.font.plus_jakarta_sans_extra_bold)
        };
        // Regular reuses the family resource itself, the same one that is passed as Libre
        // Baskerville's family resource below.
        var fontLibreBaskerville = new FontWeight[]{
            new FontWeight("Regular", 400, R.font.libre_baskerville),
            new FontWeight("Bold", 700, R.font.libre_baskerville_bold)
        };
        var fontPlayfairDisplay = new FontWeight[]{
            new FontWeight("Regular", 400, R.font.playfair_display_regular),
            new FontWeight("Medium", 500, R.font.playfair_display_medium),
            new FontWeight("Semi Bold", 600, R.font.playfair_display_semi_bold),
            new FontWeight("Bold", 700, R.font.playfair_display_bold),
            new FontWeight("Extra Bold", 800, R.font.playfair_display_extra_bold),
            new FontWeight("Black", 900, R.font.playfair_display_black)
        };

        // Default position 1 selects Open Sans Regular (400), because Light is at position 0.
        fontFamilies.add(
            new FontFamily(
                "Open Sans",
                R.font.open_sans,
                fontOpenSans,
                1,
                0));

        // Mask 12 turns the null weights and the 0 position passed here into an empty array and
        // position 0, while keeping the name, resource and index 1.
        fontFamilies.add(
            new FontFamily(
                "Abril Fatface",
                R.font.abril_fatface,
                null,
                0,
                1,
                12));

        fontFamilies.add(
            new FontFamily(
                "Libre Baskerville",
                R.font.libre_baskerville,
                fontLibreBaskerville,
                0,
                2));

        // Position 3 selects Regular (400) in the Bebas Neue array, which starts at Thin.
        fontFamilies.add(
            new FontFamily(
                "Bebas Neue",
                R.font.bebas_neue,
                fontBebasNeue,
                3,
                3));

        fontFamilies.add(
            new FontFamily(
                "Clicker Script",
                R.font.clicker_script,
                null,
                0,
                4,
                12));

        fontFamilies.add(
            new FontFamily(
                "Lato",
                R.font.lato,
                null,
                0,
                5,
                12));

        fontFamilies.add(
            new FontFamily(
                "League Script",
                R.font.league_script,
                null,
                0,
                6,
                12));

        // Position 3 again selects Regular (400), counting Thin, Extra Light and Light before it.
        fontFamilies.add(
            new FontFamily(
                "Montserrat",
                R.font.montserrat,
                fontMontserrat,
                3,
                7));

        // Position 3 selects Medium (500) here, because this array starts at Extra Light rather
        // than Thin.
        fontFamilies.add(
            new FontFamily(
                "Plus Jakarta Sans",
                R.font.plus_jakarta_sans,
                fontPlusJakartaSans,
                3,
                8));

        fontFamilies.add(
            new FontFamily(
                "The Secret",
                R.font.the_secret,
                null,
                0,
                9,
                12));

        // Last entry. Its index 10 matches its list position, so a family appended after it should
        // take index 11.
        fontFamilies.add(
            new FontFamily(
                "Playfair Display",
                R.font.playfair_display,
                fontPlayfairDisplay,
                0,
                10));
    }
}
