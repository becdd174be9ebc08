/*
 * Holds end-of-animation actions for the shape fill colour menu, selected by a fixed index. Each
 * branch makes one change after a fade finishes: it resets and hides the whole menu, hides the
 * opacity seek bar, disables and hides the opacity button, or hides the colour strip.
 */
package app.posteditor.shape;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeFillColorRunnable implements Runnable {
    /**
     * Values 0, 1 and 2 pick their own branches. Any other value falls to the default, which
     * ShapeFillColorClickListener reaches with 3.
     */
    public final int index;
    public final ShapeFillColorMenu menu;

    public ShapeFillColorRunnable(ShapeFillColorMenu menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void run() {
        ShapeFillColorMenu menu;
        switch (this.index) {
            case 0:
                menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                menu.hideOpacitySettings();
                menu.showColorSettings();
                // The settings are reset before the menu goes GONE, so the colour view is already
                // in place when the menu is next shown.
                menu.setVisibility(View.GONE);
                return;
            case 1:
                menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((SeekBar)menu.findViewById(R.id.sb_opacity)).setVisibility(View.GONE);
                return;
            // INVISIBLE (4) keeps the button's layout space, unlike GONE. Disabling it also stops
            // clicks on the hidden view.
            case 2:
                menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((LinearLayout)menu.findViewById(R.id.btn_set_opacity)).setEnabled(false);
                ((LinearLayout)menu.findViewById(R.id.btn_set_opacity)).setVisibility(4);
                return;
            default:
                menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ((HorizontalScrollView)menu.findViewById(R.id.hsv_shape_fill_color_container)).setVisibility(View.GONE);
        }
    }
}
