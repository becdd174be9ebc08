/*
 * Runnable that performs one of four hide steps on a TextColorMenu, chosen by the mode fixed at
 * construction. TextColorOnClickListener passes it as an animation end action with modes 2 and 3,
 * so those steps run once the matching fade-out finishes.
 */
package app.text.menu;

import android.view.View;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu;

import kotlin.jvm.internal.Intrinsics;

public final class TextColorMenuHideTask implements Runnable {
    public final int mode;
    public final TextColorMenu menu;

    @Override
    public final void run() {
        switch (this.mode) {
            // Puts the menu back on its colour page, with opacity hidden, before setting the whole
            // menu GONE. The menu is therefore left on that page while it is gone.
            case 0:
                    TextColorMenu textColorMenu = this.menu;
                    int i = TextColorMenu.INITIAL_VALUE;
                    // checkNotNullParameter throws if the constructor was given a null menu, so a
                    // missing menu fails here rather than inside findViewById.
                    Intrinsics.checkNotNullParameter(textColorMenu, "this$0");
                    textColorMenu.hideOpacitySettings();
                    textColorMenu.showColorSettings();
                    textColorMenu.setVisibility(View.GONE);
                    return;
            case 1:
                TextColorMenu textColorMenu2 = this.menu;
                int i2 = TextColorMenu.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(textColorMenu2, "this$0");
                textColorMenu2.findViewById(R.id.sb_opacity).setVisibility(View.GONE);
                return;
            case 2:
                TextColorMenu textColorMenu3 = this.menu;
                int i3 = TextColorMenu.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(textColorMenu3, "this$0");
                // The button is disabled as well as hidden. INVISIBLE keeps its space in the
                // layout, unlike GONE.
                textColorMenu3.findViewById(R.id.btn_set_opacity).setEnabled(false);
                textColorMenu3.findViewById(R.id.btn_set_opacity).setVisibility(View.INVISIBLE);

                return;
            // Any mode other than 0 to 2 lands here. The click listener uses 3 for it, after the
            // colour strip has faded out.
            default:
                TextColorMenu this_ = this.menu;
                int i4 = TextColorMenu.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.findViewById(R.id.hsv_text_color_container).setVisibility(View.GONE);
                return;
        }
    }

    public TextColorMenuHideTask(TextColorMenu textColorMenu, int i) {
        this.mode = i;
        this.menu = textColorMenu;
    }
}
