/*
 * Gives a Material Chip its view outline from the chip's own drawable, so shadows and clipping
 * follow the drawn shape. When there is no drawable, the outline is made transparent instead.
 */
package chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider {

   public final Chip chip;

   public ChipOutlineProvider(Chip chip) {
      this.chip = chip;
   }

   @TargetApi(21)
   @Override
   public void getOutline(View view, Outline outline) {
      // getChipDrawable is called twice, so this check assumes the drawable doesn't change between
      // the two calls.
      if (chip.getChipDrawable() != null) {
         chip.getChipDrawable().getOutline(outline);
      } else {
         // no drawable: a fully transparent outline casts no shadow
         outline.setAlpha(0.0f);
      }
   }
}
