/*
 * Handles clicks in the shape selector menu, choosing its behaviour by a fixed index. Index 0
 * swaps the shape strip for the corner-radius controls with staggered property animations.
 * ShapeSelectorRunnable end actions finish the change once views have faded. Any other index calls
 * the menu's hide and show methods for the corner-radius controls without animation.
 */
package app.posteditor.shape;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeSelectorClickListener implements View.OnClickListener {
    /**
     * 0 runs the animated swap, and every other value takes the default branch.
     */
    public final int index;
    public final ShapeSelectorMenu menu;

    public ShapeSelectorClickListener(ShapeSelectorMenu menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ShapeSelectorMenu menu = this.menu;
                int defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                // Runs only while the corner-radius seek bar is GONE (8). Otherwise the click is
                // ignored, so a second tap can't replay the transition.
                if (((SeekBar)menu.findViewById(R.id.sb_corner_radius)).getVisibility() == 8) {
                    TextView[] titleViews = new TextView[]{(TextView)menu.findViewById(R.id.tv_shape_selector_title), (TextView)menu.findViewById(R.id.tv_active_shape)};

                    ((TextView)menu.findViewById(R.id.tv_btn_set_corner_radius)).animate().alpha(0.0F).translationX(-40.0F).setStartDelay(0L).setDuration(200L);
                    ((ImageView)menu.findViewById(R.id.iv_btn_set_corner_radius)).animate().alpha(0.0F).translationX(-40.0F).setStartDelay(100L).setDuration(200L).withEndAction((Runnable)(new ShapeSelectorRunnable(menu, 1)));
                    // The button text fades at once and its icon after 100 ms. The icon's end
                    // action, runnable index 1, disables and hides the button. The two titles then
                    // fade at 0 ms and 100 ms, each over 200 ms.
                    long step = 0L;

                    for(int i = 0; i < 2; ++i) {
                        titleViews[i].animate().alpha(0.0F).translationX(-40.0F).setDuration(200L).setStartDelay(100L * step);
                        ++step;
                    }

                    ((HorizontalScrollView)menu.findViewById(R.id.hsv_shape_selector_container)).animate().alpha(0.0F).translationY(20.0F).setDuration(200L).withEndAction((Runnable)(new ShapeSelectorRunnable(menu, 2)));
                    // The shape strip's end action, runnable index 2, sets it GONE after 200 ms.
                    // The back arrow, radius title and value are made VISIBLE (0) before
                    // animating, because GONE views are not drawn. They fade in at 0, 100 and 200
                    // ms over 300 ms each.
                    View[] views =  new View[]{(View) menu.findViewById(R.id.iv_back_to_shape_selector_settings), (View) menu.findViewById(R.id.tv_corner_radius_title), (View) menu.findViewById(R.id.tv_active_corner_radius)};

                    long radiusStep = 0L;

                    for(int j = 0; j < 3; ++j) {
                        View radiusView = views[j];
                        radiusView.setVisibility(0);
                        radiusView.animate().alpha(1.0F).translationX(0.0F).setDuration(300L).setStartDelay(100L * radiusStep);
                        ++radiusStep;
                    }

                    ((SeekBar)menu.findViewById(R.id.sb_corner_radius)).setVisibility(0);
                    ((SeekBar)menu.findViewById(R.id.sb_corner_radius)).animate().alpha(1.0F).translationY(0.0F).setDuration(300L);
                }

                return;
            // Calls hideCornerRadiusControls and then showCornerRadiusControls, in that order.
            default:
                menu = this.menu;
                defaultStyle = ShapeSelectorMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                menu.hideCornerRadiusControls();
                menu.showCornerRadiusControls();
        }
    }
}
