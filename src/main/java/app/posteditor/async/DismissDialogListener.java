/*
 * Reusable dialog button listener that only dismisses the clicked dialog, whatever button was
 * pressed.
 */
package app.posteditor.async;

import android.content.DialogInterface;

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        var defaultIndex = PostEditorActivity.DEFAULT_INDEX;
        dialog.dismiss();
    }

    /**
     * Holds no state, so this one shared instance serves every dialog.
     */
    public static final DismissDialogListener instance = new DismissDialogListener();
}
