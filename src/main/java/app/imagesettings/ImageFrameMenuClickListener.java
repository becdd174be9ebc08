/*
 * Handles two click actions of ImageFrameMenu. Id 0 switches the menu from the frame list to the
 * corner radius controls using staggered fade and slide animations, and end actions from
 * ImageFrameMenuRunnable hide the outgoing button and frame list once their fades finish. Any
 * other id asks the menu to hide the corner radius controls and show the frame container again.
 */
package app.imagesettings;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu;

public final class ImageFrameMenuClickListener implements View.OnClickListener {

    public final int $id;
    public final ImageFrameMenu this$0;

    public ImageFrameMenuClickListener(ImageFrameMenu imageFrameMenu, int i) {
        $id = i;
        this.this$0 = imageFrameMenu;
    }

    @Override
    public final void onClick(View view) {
        switch ($id) {
            case 0 -> {
                // 8 is View.GONE, so the switch only runs while the seek bar is hidden; taps while
                // the corner radius controls are already showing do nothing.
                if (((SeekBar) this.this$0.findCachedViewById(R.id.sb_corner_radius)).getVisibility() == 8) {
                    TextView[] textViewsToAnimate = {
                            (TextView) this.this$0.findCachedViewById(R.id.tv_image_frame_title),
                            (TextView) this.this$0.findCachedViewById(R.id.tv_active_image_frame)
                    };

                    long startDelay = 0;

                    ((TextView) this.this$0.findCachedViewById(R.id.tv_btn_set_corner_radius))
                            .animate().alpha(0f).translationX(-40f)
                            .setStartDelay(startDelay).setDuration(200);

                    // The icon starts 100 ms after its label, so the label fades first. When the
                    // icon's 200 ms fade ends, runnable 1 disables the button and makes it
                    // invisible.
                    startDelay += 100;

                    ((ImageView) this.this$0.findCachedViewById(R.id.iv_btn_set_corner_radius))
                            .animate().alpha(0f).translationX(-40f)
                            .setStartDelay(startDelay).setDuration(200).withEndAction(new ImageFrameMenuRunnable(this.this$0, 1));

                    startDelay = 0;

                    // With the delay reset to 0, the title fades from 0 ms and the active frame
                    // label from 100 ms.
                    for (int k = 0; k < textViewsToAnimate.length; ++k) {
                        textViewsToAnimate[k].animate().alpha(0f).translationX(-40f)
                                .setDuration(200).setStartDelay(startDelay);

                        startDelay += 100;
                    }

                    ((HorizontalScrollView) this.this$0.findCachedViewById(R.id.hsv_image_frame_container))
                            .animate().alpha(0f).translationY(20f)
                            .setDuration(200).withEndAction(new ImageFrameMenuRunnable(this.this$0, 2));

                    // While the frame list fades and drops 20 px, with runnable 2 hiding it at the
                    // end, the back icon, title and value are made visible and fade in over 300 ms
                    // at delays of 0, 100 and 200 ms.
                    View[] viewsToAnimate = {
                            this.this$0.findCachedViewById(R.id.iv_back_to_image_frame_settings),
                            this.this$0.findCachedViewById(R.id.tv_corner_radius_title),
                            this.this$0.findCachedViewById(R.id.tv_active_corner_radius)
                    };

                    startDelay = 0;

                    for (int k = 0; k < viewsToAnimate.length; k++) {
                        View currentView = viewsToAnimate[k];
                        currentView.setVisibility(View.VISIBLE);

                        currentView.animate()
                                .alpha(1f)
                                .translationX(0f)
                                .setDuration(300)
                                .setStartDelay(startDelay);

                        startDelay += 100;
                    }

                    ((SeekBar) this.this$0.findCachedViewById(R.id.sb_corner_radius)).setVisibility(View.VISIBLE);
                    ((SeekBar) this.this$0.findCachedViewById(R.id.sb_corner_radius))
                            .animate().alpha(1f).translationY(0f)
                            .setDuration(300);
                }
            }
            // Returns to the frame list; both steps are delegated to the menu.
            default -> {
                this.this$0.hideCornerRadiusControls();
                this.this$0.showFrameContainer();
            }
        }
    }
}
