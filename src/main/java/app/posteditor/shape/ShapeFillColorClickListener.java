/*
 * Handles clicks in the shape fill colour menu, choosing its behaviour by the index fixed at
 * construction. Index 0 swaps the colour picker for the opacity controls with staggered property
 * animations. It hands the final visibility changes to ShapeFillColorRunnable end actions, which
 * run once views have faded. Any other index returns the menu to its colour settings at once.
 */
package app.posteditor.shape;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeFillColorClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 opens the opacity controls, and any other value goes back
     * to colour settings.
     */
    public final int index;
    public final ShapeFillColorMenu menu;

    public ShapeFillColorClickListener(ShapeFillColorMenu menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ShapeFillColorMenu menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                // The swap runs only while the opacity seek bar is GONE (8). If it is VISIBLE or
                // INVISIBLE, the click does nothing, so repeated taps don't restart the
                // animations.
                if (((SeekBar)menu.findViewById(R.id.sb_opacity)).getVisibility() != 8) {
                    break;
                } else {
                    // The button text fades at once and its icon after 100 ms. The icon's end
                    // action, runnable index 2, disables and hides the button only after that fade
                    // completes.
                    TextView[] views = new TextView[]{(TextView)menu.findViewById(R.id.tv_shape_fill_color_title), (TextView)menu.findViewById(R.id.tv_active_shape_fill_color)};
                    ((TextView)menu.findViewById(R.id.tv_btn_set_opacity)).animate().alpha(0.0F).translationX(-40.0F).setStartDelay(0L).setDuration(200L);
                    ((ImageView)menu.findViewById(R.id.iv_btn_set_opacity)).animate().alpha(0.0F).translationX(-40.0F).setStartDelay(100L).setDuration(200L).withEndAction((Runnable)(new ShapeFillColorRunnable(menu, 2)));
                    // Stagger example: the title and active-colour label start fading at 0 ms and
                    // 100 ms, each over 200 ms, sliding 40 px left.
                    long step = 0L;

                    for(int i = 0; i < 2; ++i) {
                        views[i].animate().alpha(0.0F).translationX(-40.0F).setDuration(200L).setStartDelay(100L * step);
                        ++step;
                    }

                    ((HorizontalScrollView)menu.findViewById(R.id.hsv_shape_fill_color_container)).animate().alpha(0.0F).translationY(20.0F).setDuration(200L).withEndAction((Runnable)(new ShapeFillColorRunnable(menu, 3)));
                    // The colour strip's end action, runnable index 3, sets the strip GONE after
                    // its 200 ms fade. The back arrow, opacity title and value are made VISIBLE
                    // before animating, because GONE views are not drawn. They then fade in at 0,
                    // 100 and 200 ms over 300 ms each.
                    View[] opacityViews = new View[]{(View)((ImageView)menu.findViewById(R.id.iv_back_to_color_settings)), (View)((TextView)menu.findViewById(R.id.tv_shape_fill_opacity_title)), (View)((TextView)menu.findViewById(R.id.tv_active_opacity))};
                    long opacityStep = 0L;

                    for(int j = 0; j < 3; ++j) {
                        View opacityView = opacityViews[j];
                        opacityView.setVisibility(View.VISIBLE);
                        opacityView.animate().alpha(1.0F).translationX(0.0F).setDuration(300L).setStartDelay(100L * opacityStep);
                        ++opacityStep;
                    }

                    ((SeekBar)menu.findViewById(R.id.sb_opacity)).setVisibility(View.VISIBLE);
                    ((SeekBar)menu.findViewById(R.id.sb_opacity)).animate().alpha(1.0F).translationY(0.0F).setDuration(300L);
                }

                return;
            // Without animation, hides the opacity settings first and then shows the colour
            // settings.
            default:
                menu = this.menu;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                menu.hideOpacitySettings();
                menu.showColorSettings();
        }
    }
}
