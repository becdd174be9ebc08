/*
 * Drives the letter-spacing seek bar of the text sizing menu. Each change sets the given
 * TextView's spacing live, shows the resulting value and updates the layer's pivot and aspect.
 * Releasing the bar asks the menu's callbacks to commit the character spacing.
 */
package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu;

import app.frame.layer.TextLayer;
import app.signin.TextViewFormatter;

public final class LetterSpacingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView spacingView;
    public final TextSizingMenu menu;
    public final TextLayer postView;

    public LetterSpacingSeekBarListener(TextView objectRef, TextSizingMenu textSizingMenu, TextLayer objectRef2) {
        this.spacingView = objectRef;
        this.menu = textSizingMenu;
        this.postView = objectRef2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // Progress maps to spacing with a -0.25 offset: 0 gives -0.25, 25 gives 0 and 75 gives
        // 0.5.
        this.spacingView.setLetterSpacing((((float) progress) / 100) - 0.25f);
        TextView active_letter_spacing = (TextView) this.menu.findCachedViewById(R.id.tv_active_character_spacing);
        // The label shows the value read back from the view with two decimals, so 0.5 appears as
        // "0.50".
        TextViewFormatter.setFormattedText(new Object[]{Float.valueOf(this.spacingView.getLetterSpacing())}, 1, "%.2f", "format(this, *args)", active_letter_spacing);
        postView.updatePivotAndAspect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The commit happens once, when the drag ends, not on each step. If the reference yields
        // null, the commit is skipped.
        TextMenuCallbacks callbacks = menu.callbackRef.get();
        if (callbacks != null) {
            callbacks.commitCharacterSpacing();
        }
    }
}
