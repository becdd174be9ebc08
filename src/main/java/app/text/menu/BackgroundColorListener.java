/*
 * Applies a colour chosen in a colour picker to the backline renderer of the text layer the dialog
 * is editing. It then refreshes that layer's styles and invalidates the layer.
 */
package app.text.menu;

import app.frame.layer.TextLayer;
import backline.BacklineRenderer;
import backline.TextStyles;
import app.colorpicker.ColorPickerListener;

public final class BackgroundColorListener implements ColorPickerListener {
    public final TextStylesDialog dialog;

    public BackgroundColorListener(TextStylesDialog textStylesDialog) {
        this.dialog = textStylesDialog;
    }

    @Override
    public void onColorSelected(int i) {
        BacklineRenderer backline;
        TextStyles textStyles;
        TextLayer textLayer = this.dialog.editor;
        // Each step looks up the editor and its styles again and null-checks every lookup, so a
        // dialog with no editor ignores the pick.
        if (textLayer != null && (textStyles = textLayer.getTextStyles()) != null) {
            backline = textStyles.backline;
        } else {
            backline = null;
        }
        if (backline != null) {
            backline.color = i;
        }

        TextLayer l1 = this.dialog.editor;
        TextStyles s1;
        if (l1 != null && (s1 = l1.getTextStyles()) != null) {
            // This runs after the colour is written, so the refresh sees the new value.
            s1.refresh();
        }
        TextLayer textLayer_ = this.dialog.editor;
        if (textLayer_ != null) {
            textLayer_.invalidate();
        }
    }
}
