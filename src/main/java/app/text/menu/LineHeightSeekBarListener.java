/*
 * Drives the line-height seek bar. Each change sets the TextView's line height to the progress in
 * pixels, shows the resulting height in the menu's label and updates the layer's pivot and aspect.
 * The menu's callbacks are asked to commit the line height only when the drag ends.
 */
package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu;

import app.frame.layer.TextLayer;
import app.signin.TextViewFormatter;

public final class LineHeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView lineHeightView;
    public final TextSizingMenu menu;
    public final TextLayer postView;

    public LineHeightSeekBarListener(TextView objectRef, TextSizingMenu textSizingMenu, TextLayer objectRef2) {
        this.lineHeightView = objectRef;
        this.menu = textSizingMenu;
        this.postView = objectRef2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        this.lineHeightView.setLineHeight(progress);
        TextView active_line_height = (TextView) this.menu.findCachedViewById(R.id.tv_active_line_height);
        // The label shows getLineHeight rather than the raw progress, so it reflects the height
        // the view actually reports.
        TextViewFormatter.setFormattedText(new Object[]{Integer.valueOf(this.lineHeightView.getLineHeight())}, 1, "%d", "format(this, *args)", active_line_height);
        postView.updatePivotAndAspect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no callbacks nothing is committed, but the preview changes already made stay on the
        // view.
        TextMenuCallbacks callbacks = menu.callbackRef.get();
        if (callbacks != null) {
            callbacks.commitLineHeight();
        }
    }
}
