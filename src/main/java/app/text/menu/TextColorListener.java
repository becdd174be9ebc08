/*
 * Applies a picked colour to the background renderer of the dialog's edited text layer, not to the
 * backline renderer, whatever the class name suggests. It then refreshes the layer's styles and
 * invalidates the layer. With no editor or no styles, the pick is ignored.
 */
package app.text.menu;

import app.frame.layer.TextLayer;
import backline.BacklineRenderer;
import backline.TextStyles;
import app.colorpicker.ColorPickerListener;

public final class TextColorListener implements ColorPickerListener {
    public final TextStylesDialog dialog;

    public TextColorListener(TextStylesDialog textStylesDialog) {
        this.dialog = textStylesDialog;
    }

    @Override
    public void onColorSelected(int i) {
        BacklineRenderer background;
        TextStyles textStyles;
        TextLayer l1 = this.dialog.editor;
        if (l1 != null && (textStyles = l1.getTextStyles()) != null) {
            background = textStyles.background;
        } else {
            background = null;
        }

        if (background != null) {
            // The picker's int is stored unchanged.
            background.color = i;
        }
        TextLayer l2 = this.dialog.editor;
        TextStyles s1;
        // Refresh and then invalidate both run after the write, so the invalidation follows the
        // updated styles.
        if (l2 != null && (s1 = l2.getTextStyles()) != null) {
            s1.refresh();
        }

        TextLayer l3 = this.dialog.editor;
        if (l3 != null) {
            l3.invalidate();
        }
    }
}
