package transitions;

import android.view.View;
import android.widget.Button;

import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSettingsControlBar;

/** Ends the fade-out of a text bar button; after the last one the text bar itself goes away. */
public final class TextButtonEndAction implements Runnable {
    public final Button button;
    public final int index;
    public final Button[] buttons;
    public final TextSettingsControlBar bar;

    public TextButtonEndAction(Button button, int index, Button[] buttons, TextSettingsControlBar bar) {
        this.button = button;
        this.index = index;
        this.buttons = buttons;
        this.bar = bar;
    }

    @Override
    public void run() {
        button.setVisibility(View.INVISIBLE);
        button.setEnabled(false);
        if (index == buttons.length - 1) {
            bar.setVisibility(View.GONE);
        }
    }
}
