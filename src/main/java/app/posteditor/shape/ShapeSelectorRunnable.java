/*
 * Holds end-of-animation actions for the shape selector menu, chosen by a fixed index. Index 0
 * calls the corner-radius hide and show methods, then sets the whole menu GONE. Index 1 disables
 * the corner-radius button and makes it INVISIBLE. Index 2 hides the shape strip, and any other
 * index hides the corner-radius seek bar.
 */
package app.posteditor.shape;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeSelectorRunnable implements Runnable {
    /**
     * ShapeSelectorClickListener uses 1 and 2 as end actions. Values above 2, and negative values,
     * reach the default branch.
     */
    public final int index;
    public final ShapeSelectorMenu menu;

    public ShapeSelectorRunnable(ShapeSelectorMenu menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void run() {
        ShapeSelectorMenu menu;
        int defaultStyle;
        switch (this.index) {
            case 0:
                menu = this.menu;
                defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                menu.hideCornerRadiusControls();
                menu.showCornerRadiusControls();
                // 8 is GONE, so the menu also gives up its layout space.
                menu.setVisibility(8);
                return;
            // INVISIBLE (4) keeps the button's space in the layout, unlike GONE, and disabling it
            // stops clicks.
            case 1:
                menu = this.menu;
                defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((LinearLayout)menu.findViewById(R.id.btn_set_corner_radius)).setEnabled(false);
                ((LinearLayout)menu.findViewById(R.id.btn_set_corner_radius)).setVisibility(4);
                return;
            case 2:
                menu = this.menu;
                defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((HorizontalScrollView)menu.findViewById(R.id.hsv_shape_selector_container)).setVisibility(View.GONE);
                return;
            default:
                menu = this.menu;
                defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((SeekBar)menu.findViewById(R.id.sb_corner_radius)).setVisibility(8);
        }
    }
}
