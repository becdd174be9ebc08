/*
 * Runnable that runs one of six hide steps on a TextSizingMenu, chosen by the mode given at
 * construction. Mode 0 resets and hides the whole menu, and mode 1 disables the spacings button.
 * Modes 2 to 4 each remove one control container, and any other mode removes the reset-spacings
 * button.
 */
package app.text.menu;

import android.view.View;
import android.widget.LinearLayout;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu;

import kotlin.jvm.internal.Intrinsics;

public final class TextSizingMenuHideTask implements Runnable {
    public final int mode;
    public final TextSizingMenu menu;

    @Override
    public final void run() {
        switch (this.mode) {
            // Returns the menu to its text-size controls, with the spacing controls hidden, before
            // setting the whole menu GONE, so it is left on its first page.
            case 0:
                TextSizingMenu textSizingMenu2 = this.menu;
                int i = TextSizingMenu.$stable;
                // checkNotNullParameter throws at once if the constructor was given a null menu.
                // Each mode repeats this check.
                Intrinsics.checkNotNullParameter(textSizingMenu2, "this$0");
                textSizingMenu2.showTextSizeControls();
                textSizingMenu2.hideSpacingControls();
                textSizingMenu2.setVisibility(View.GONE);
                return;
            case 1:
                TextSizingMenu textSizingMenu3 = this.menu;
                int i2 = TextSizingMenu.$stable;
                // These casts require the ids to be LinearLayouts in the layout; any other view
                // type throws ClassCastException.
                Intrinsics.checkNotNullParameter(textSizingMenu3, "this$0");
                ((LinearLayout) textSizingMenu3.findCachedViewById(R.id.btn_set_spacings)).setEnabled(false);
                ((LinearLayout) textSizingMenu3.findCachedViewById(R.id.btn_set_spacings)).setVisibility(View.INVISIBLE);
                return;
            case 2:
                // Modes 2 to 4 use GONE, so each container also gives up its layout space: text
                // size for 2, character spacing for 3 and line height for 4.
                TextSizingMenu textSizingMenu4 = this.menu;
                int i3 = TextSizingMenu.$stable;
                Intrinsics.checkNotNullParameter(textSizingMenu4, "this$0");
                ((LinearLayout) textSizingMenu4.findCachedViewById(R.id.ll_text_size_container)).setVisibility(View.GONE);
                return;
            case 3:
                TextSizingMenu textSizingMenu5 = this.menu;
                int i4 = TextSizingMenu.$stable;
                Intrinsics.checkNotNullParameter(textSizingMenu5, "this$0");
                ((LinearLayout) textSizingMenu5.findCachedViewById(R.id.ll_character_spacing_container)).setVisibility(View.GONE);
                return;
            case 4:
                TextSizingMenu textSizingMenu6 = this.menu;
                int i5 = TextSizingMenu.$stable;
                Intrinsics.checkNotNullParameter(textSizingMenu6, "this$0");
                ((LinearLayout) textSizingMenu6.findCachedViewById(R.id.ll_line_height_container)).setVisibility(View.GONE);
                return;
            // Reached by 5 or any other unlisted value, negatives included.
            default:
                TextSizingMenu textSizingMenu = this.menu;
                int i6 = TextSizingMenu.$stable;
                Intrinsics.checkNotNullParameter(textSizingMenu, "this$0");
                ((LinearLayout) textSizingMenu.findCachedViewById(R.id.btn_reset_spacings)).setVisibility(View.GONE);
                return;
        }
    }

    public TextSizingMenuHideTask(TextSizingMenu textSizingMenu, int i) {
        this.mode = i;
        this.menu = textSizingMenu;
    }
}
