/*
 * Derives ripple colors from an item's color state list and checks ripple lists before they are
 * used. createRippleColorStateList reads the item colors through the shared state arrays via
 * getDoubledAlphaColor, so each ripple state shows the item color at twice its alpha.
 * validateRippleColor turns null into a transparent list and warns for one risky setup, and
 * isEnabledAndActive decides from a view's current states whether a ripple applies.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Static class for managing Ripple colors
 *
 */
public class RippleColors {
	public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
	public static final int[] stateSelectedPressed =
			new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
	public static final int[] stateSelected = new int[] {android.R.attr.state_selected};
	public static final int[] stateEnabledPressed =
			new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};
	public static final String tag = RippleColors.class.getSimpleName();

	public static int getDoubledAlphaColor(ColorStateList colors, int[] stateSet) {
		// A null list yields Color.TRANSPARENT, whose alpha 0 doubles to 0, so the result stays
		// transparent. Example: alpha 0x40 (64) becomes 128, while 0x90 (144) doubles to 288 and
		// is capped at 255.
		int baseColor = colors != null ? colors.getColorForState(stateSet, colors.getDefaultColor()) 
                                       : Color.TRANSPARENT;

        // Double the alpha, capped at 255.
		return ColorUtils.setAlphaComponent(baseColor,
                                Math.min(Color.alpha(baseColor) * 2, 255));
	}

	/** Builds a ripple color list with a selected state and a default state. */
	public static ColorStateList createRippleColorStateList(ColorStateList itemColors) {
		// Entry order matters because ColorStateList uses the first matching state spec;
		// StateSet.NOTHING matches every state, so the selected entry must come before it.
		int[][] states = new int[2][];
		int[] colors = new int[2];
		int i = 0;

		// Uses the selected or pressed color.
		states[i] =  stateSelected;
		// The selected ripple takes the color the item shows when it is both selected and pressed.
		colors[i] = getDoubledAlphaColor(itemColors, stateSelectedPressed);
		i++;

		// Every state that is not selected falls back to the item's pressed color.
		states[i] =  StateSet.NOTHING;
		colors[i] = getDoubledAlphaColor(itemColors, statePressed);
		i++;

		return new ColorStateList(states, colors);
	}

	/**
	 * Warns on SDK 22-27 when the default color is transparent but the enabled pressed color is not;
	 * a null list becomes a transparent one.
	 */
	public static ColorStateList validateRippleColor(ColorStateList rippleColor) {
		if (rippleColor != null) {
			// Only alpha is compared. Because the lookup's fallback is 0, a list with no matching
			// enabled-pressed entry reads as transparent and never triggers the warning.
			if ((Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27)
					&& Color.alpha(rippleColor.getDefaultColor()) == 0
					&& Color.alpha(rippleColor.getColorForState(stateEnabledPressed, 0)) != 0) {
				Log.w(
						tag,
						"Use a non-transparent color for the default color as it will be used to"
								+ " finish ripple animations.");
			}
		} else {
			// Fall back to a transparent ripple color.
			rippleColor = ColorStateList.valueOf(0);
		}
		return rippleColor;
	}

	/**
	 * Defaults for when View should have ripples
	 *
	 * @param states View's current states
	 * @return true when states contain enabled and some active states
	 */
	public static boolean isEnabledAndActive(int[] states) {
		boolean enabled = false, active = false;
		// An empty array returns false. Both flags must be found for a true result, in any order,
		// and states other than these four are ignored.
		for (int state : states) {
			if (state == android.R.attr.state_enabled) {
				enabled = true;
			} else if (state == android.R.attr.state_focused
					|| state == android.R.attr.state_pressed
					|| state == android.R.attr.state_hovered) {
				active = true;
			}
		}
		return enabled && active;
	}
}
