/*
 * Click handler for a TextColorMenu with two modes. Mode 0 switches from the colour page to the
 * opacity page with staggered animations. Any other mode goes back through the menu's own hide and
 * show methods. Views that should disappear are hidden by TextColorMenuHideTask end actions once
 * their fades finish.
 */
package app.text.menu;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class TextColorOnClickListener implements View.OnClickListener {
    public final int mode;
    public final TextColorMenu menu;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TextColorMenu this_ = this.menu;
                int i = TextColorMenu.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // 8 is View.GONE, so the switch runs only while the opacity bar is gone. Clicks
                // while the opacity page is already up do nothing.
                if (this_.findViewById(R.id.sb_opacity).getVisibility() == 8) {
                    // The set-opacity label and icon below fade out while sliding 40 px left, with
                    // the icon starting 100 ms later. The icon's end action (mode 2) then disables
                    // the button.
                    TextView[] menuTitleViews = {(TextView) this_.findViewById(R.id.tv_text_color_title), (TextView) this_.findViewById(R.id.tv_active_text_color)};
                    ((TextView) this_.findViewById(R.id.tv_btn_set_opacity)).animate().alpha(0.0f).translationX(-40.0f).setStartDelay(0).setDuration(200);
                    ((ImageView) this_.findViewById(R.id.iv_btn_set_opacity)).animate().alpha(0.0f).translationX(-40.0f).setStartDelay(100).setDuration(200).withEndAction(new TextColorMenuHideTask(this_, 2));
                    // Each title view starts 100 ms after the one before, so the two views get
                    // delays of 0 and 100 ms.
                    long delay = 0;
                    for (int i2 = 0; i2 < 2; i2++) {
                        menuTitleViews[i2].animate().alpha(0.0f).translationX(-40.0f).setDuration(200).setStartDelay(delay * 100);
                        delay++;
                    }
                    ((HorizontalScrollView) this_.findViewById(R.id.hsv_text_color_container)).animate().alpha(0.0f).translationY(20.0f).setDuration(200).withEndAction(new TextColorMenuHideTask(this_, 3));
                    // The colour strip above fades while sliding 20 px down, and end action mode 3
                    // sets it GONE. The three opacity title views fade in over 300 ms each, with
                    // delays of 0, 100 and 200 ms.
                    View[] opacityMenuTitleViews = new View[]{(ImageView) this_.findViewById(R.id.iv_back_to_color_settings), (TextView) this_.findViewById(R.id.tv_text_opacity_title), (TextView) this_.findViewById(R.id.tv_active_opacity)};
                    long delay2 = 0;
                    for (int i3 = 0; i3 < 3; i3++) {
                        View view2 = opacityMenuTitleViews[i3];
                        // 0 is View.VISIBLE. The view must be made visible before animating,
                        // because the animator only changes alpha and translation.
                        view2.setVisibility(0);
                        view2.animate().alpha(1.0f).translationX(0.0f).setDuration(300).setStartDelay(delay2 * 100);
                        delay2++;
                    }
                    // Making the bar visible in this same click means the GONE check above fails
                    // for later clicks until the bar is set GONE again.
                    this_.findViewById(R.id.sb_opacity).setVisibility(0);
                    this_.findViewById(R.id.sb_opacity).animate().alpha(1.0f).translationY(0.0f).setDuration(300);
                    return;
                }
                return;
            // Any non-zero mode returns to the colour page through the menu's hide and show
            // methods.
            default:
                TextColorMenu this_2 = this.menu;
                int i4 = TextColorMenu.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                this_2.hideOpacitySettings();
                this_2.showColorSettings();
                return;
        }
    }

    public TextColorOnClickListener(TextColorMenu textColorMenu, int i) {
        this.mode = i;
        this.menu = textColorMenu;
    }
}
