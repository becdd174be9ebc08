/*
 * End-of-animation actions for ImageFrameMenu, chosen by the id given at construction;
 * ImageFrameMenuClickListener uses ids 1 and 2 as end actions of its corner radius transition.
 */
package app.imagesettings;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu;

public final class ImageFrameMenuRunnable implements Runnable {

    public final int $id;
    public final ImageFrameMenu this$0;

    public ImageFrameMenuRunnable(ImageFrameMenu imageFrameMenu, int i) {
        $id = i;
        this.this$0 = imageFrameMenu;
    }

    @Override
    public final void run() {
        switch ($id) {
            case 0 -> {
                // Resets the menu to its frame list before hiding the whole menu, so the menu
                // reopens in that state.
                this.this$0.hideCornerRadiusControls();
                this.this$0.showFrameContainer();
                this.this$0.setVisibility(View.GONE);
            }
            // The button is disabled as well as made INVISIBLE, which keeps its layout space; case
            // 2 instead removes the frame list from layout with GONE.
            case 1 -> {
                ((LinearLayout) this.this$0.findCachedViewById(R.id.btn_set_corner_radius)).setEnabled(false);
                ((LinearLayout) this.this$0.findCachedViewById(R.id.btn_set_corner_radius)).setVisibility(View.INVISIBLE);
            }
            case 2 -> {
                ((HorizontalScrollView) this.this$0.findCachedViewById(R.id.hsv_image_frame_container)).setVisibility(View.GONE);
            }
            default -> {
                ((SeekBar) this.this$0.findCachedViewById(R.id.sb_corner_radius)).setVisibility(View.GONE);
            }
        }
    }
}
