/*
 * Drives the text-size seek bar. Each change sets the layer's text size, labels it, syncs the
 * line-height bar and its label to the TextView's current line height, and updates pivot and
 * aspect. Releasing the bar asks the callbacks to commit the size.
 */
package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu;

import app.frame.layer.TextLayer;
import app.signin.TextViewFormatter;

public final class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TextLayer postView;
    public final TextSizingMenu menu;
    public final TextView lineHeightView;

    public TextSizeSeekBarListener(TextLayer objectRef, TextSizingMenu textSizingMenu, TextView objectRef2) {
        this.postView = objectRef;
        this.menu = textSizingMenu;
        this.lineHeightView = objectRef2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // The progress is passed straight through, so 32 sets size 32 and the label "(32 px)".
        this.postView.setTextSize(progress);
        ((TextView) this.menu.findCachedViewById(R.id.tv_active_text_size)).setText("(" + progress + " px)");
        ((SeekBar) this.menu.findCachedViewById(R.id.sb_line_height)).setProgress(this.lineHeightView.getLineHeight());
        // The line-height bar above is set from the view's reported height. A SeekBar notifies its
        // change listener when setProgress changes the value, so that bar's listener may run here
        // too.
        TextView active_line_height = (TextView) this.menu.findCachedViewById(R.id.tv_active_line_height);
        // This label uses two decimals, unlike the one in LineHeightSeekBarListener, so 48 shows
        // as "48.00".
        TextViewFormatter.setFormattedText(new Object[]{Float.valueOf((float) this.lineHeightView.getLineHeight())}, 1, "%.2f", "format(this, *args)", active_line_height);
        postView.updatePivotAndAspect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The size is committed only once the drag ends, and only if the reference yields
        // callbacks.
        TextMenuCallbacks callbacks = menu.callbackRef.get();
        if (callbacks != null) {
            callbacks.commitTextSize();
        }
    }
}
