package app.elevation;

import android.content.Context;
import android.graphics.Color;

import io.mivalin.android.tordetra.R;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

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
    } else if (ColorUtils.setAlphaComponent(colorSurface, 255) != surfaceColor) {
      // Only colors based on the theme's surface color get the overlay.
      return colorSurface;
    }

    float overlayAlphaFraction =
        !(displayDensity <= 0.0F) && !(elevation <= 0.0F)
            ? Math.min(((float) Math.log1p(elevation / displayDensity) * 4.5F + 2.0F) / 100.0F, 1.0F)
            : 0.0F;
    int alpha = Color.alpha(colorSurface);
    colorSurface = ColorUtils.setAlphaComponent(colorSurface, 255);
    int compositeColor = MaterialColors.layer(colorSurface, overlayColor, overlayAlphaFraction);
    return ColorUtils.setAlphaComponent(compositeColor, alpha);
  }

  public ElevationOverlayProvider(Context context) {
    this.enabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        MaterialColors.getColor(
            context,
            R.attr.elevationOverlayColor,
            0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }
}
