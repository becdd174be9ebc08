package app.elevation;

import android.content.Context;
import android.graphics.Color;

import io.mivalin.android.tordetra.R;

import d0.ColorAlpha;
import o1.ThemeColors;

/**
 * Provides the elevation overlay for surface colors: the theme's overlay color is blended over the
 * surface color with an alpha that grows with the elevation.
 *
 * <p>When the theme flag {@code R.attr.elevationOverlayEnabled} is disabled, the provided color is
 * returned unchanged.
 */
public class ElevationOverlayProvider {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float displayDensity;

  /**
   * Retain the original alpha but alpha-blend the overlay color with the surface color at an alpha
   * based on the elevation.
   *
   * @param colorSurface the current color used as a surface color
   * @param elevation the elevation value
   * @return the color with the overlay applied.
   */
  public int applyElevation(int colorSurface, float elevation) {
    if (!enabled) {
      return colorSurface;
    } else if (ColorAlpha.withAlpha(colorSurface, 255) != surfaceColor) {
      // Only colors based on the theme's surface color get the overlay.
      return colorSurface;
    }

    float overlayAlphaFraction =
        !(displayDensity <= 0.0F) && !(elevation <= 0.0F)
            ? Math.min(((float) Math.log1p(elevation / displayDensity) * 4.5F + 2.0F) / 100.0F, 1.0F)
            : 0.0F;
    int alpha = Color.alpha(colorSurface);
    colorSurface = ColorAlpha.withAlpha(colorSurface, 255);
    int compositeColor = ThemeColors.blend(colorSurface, overlayColor, overlayAlphaFraction);
    return ColorAlpha.withAlpha(compositeColor, alpha);
  }

  public ElevationOverlayProvider(Context context) {
    this.enabled =
        c5.ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        ThemeColors.resolveColor(
            context,
            R.attr.elevationOverlayColor,
            0);
    this.surfaceColor = ThemeColors.resolveColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }
}
