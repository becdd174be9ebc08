/*
 * Drives a seek bar that writes its progress into the backline renderer's padding field, labelled
 * as the backline width in pixels. It then refreshes the edited layer's styles and invalidates the
 * layer. Touch start and touch stop are empty.
 */
package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;

import app.frame.layer.TextLayer;
import app.storage.dao.StringFormatter;
import backline.BacklineRenderer;
import backline.TextStyles;

public final class BacklineWidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextStylesDialog dialog;

    public BacklineWidthSeekBarListener(TextStylesDialog textStylesDialog) {
        this.dialog = textStylesDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        BacklineRenderer backline;
        TextStyles textStyles;
        Object[] objArr = {Integer.valueOf(i)};
        String formatted = StringFormatter.formatString(objArr, 1, "%d px", "format(this, *args)");
        ((TextView) this.dialog.findViewById(R.id.tv_active_backline_width)).setText(formatted);

        TextLayer l1 = this.dialog.editor;
        if (l1 != null && (textStyles = l1.getTextStyles()) != null) {
            backline = textStyles.backline;
        } else {
            backline = null;
        }
        // This is null when the dialog has no editor or the editor has no styles. The label above
        // is still updated in that case.
        if (backline != null) {
            // The width goes into the padding field unscaled, so progress 6 gives padding 6 and
            // the label "6 px".
            backline.padding = i;
        }

        TextLayer l2 = this.dialog.editor;
        TextStyles s1;
        if (l2 != null && (s1 = l2.getTextStyles()) != null) {
            s1.refresh();
        }
        TextLayer l3 = this.dialog.editor;
        if (l3 != null) {
            l3.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
