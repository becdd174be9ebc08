package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;

import app.frame.layer.TextLayer;
import app.storage.dao.StringFormatter;
import backline.BacklineRenderer;
import backline.TextStyles;

/** The vertical padding SeekBar of the text background in TextStylesDialog. */
public final class BackgroundVerticalListener implements SeekBar.OnSeekBarChangeListener {
    public final TextStylesDialog dialog;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        BacklineRenderer background;
        TextStyles textStyles;
        Object[] objArr = {Integer.valueOf(i)};
        String formatted = StringFormatter.formatString(objArr, 1, "%d px", "format(this, *args)");
        ((TextView) this.dialog.findViewById(R.id.tv_active_text_background_vertical_padding)).setText(formatted);
        TextLayer l1 = this.dialog.editor;
        if (l1 != null && (textStyles = l1.getTextStyles()) != null) {
            background = textStyles.background;
        } else {
            background = null;
        }
        if (background != null) {
            background.spacing = i;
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

    public BackgroundVerticalListener(TextStylesDialog textStylesDialog) {
        this.dialog = textStylesDialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
