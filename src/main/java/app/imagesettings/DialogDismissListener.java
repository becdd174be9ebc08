/*
 * Restores an edited object after its styles dialog closes, for either an image dialog or a text
 * dialog. The constructor used fixes the id, 0 for ImageStylesDialog and 1 for TextStylesDialog,
 * and onDismiss uses that id to cast the stored dialog back. Both branches turn the selector back
 * on, redraw and re-lay out the object, and then notify the owner through a weak reference.
 */
package app.imagesettings;

import android.content.DialogInterface;
import android.view.View;

import app.text.menu.TextMenuCallbacks;
import app.text.menu.TextStylesDialog;

import java.util.Objects;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int $id;
    /**
     * Held as Object because it can be either dialog type; only the id decides the cast, so the
     * two must always agree.
     */
    public final Object this$0;

    public DialogDismissListener(TextStylesDialog textStylesDialog) {
        $id = 1;
        this.this$0 = textStylesDialog;
    }

    public DialogDismissListener(ImageStylesDialog session) {
        $id = 0;
        this.this$0 = session;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch ($id) {
            case 0 -> {
                ImageStylesDialog session = (ImageStylesDialog) this.this$0;
                // A null layer skips the redraw, but the listener is still notified.
                if (session.imageLayer != null) {
                    session.imageLayer.drawSelector = true;
                    View mainObject = session.imageLayer.getMainObject();
                    Objects.requireNonNull(mainObject);
                    mainObject.invalidate();
                    session.imageLayer.invalidate();
                    session.imageLayer.getParent().requestLayout();
                }
                // The weak reference is read again before each callback, so a listener cleared in
                // between is skipped rather than called.
                ImageSettingsListener listener = (ImageSettingsListener) session.listenerRef.get();
                if (listener != null) {
                    listener.onStyleDialogDismissed();
                }
                ImageSettingsListener listener2 = (ImageSettingsListener) session.listenerRef.get();
                if (listener2 != null) {
                    listener2.onStyleDialogClosed();
                }
            }
            default -> {
                TextStylesDialog dialogSession = (TextStylesDialog) this.this$0;
                if (dialogSession.editor != null) {
                    dialogSession.editor.drawSelector = true;
                    View mainObject = dialogSession.editor.getMainObject();
                    Objects.requireNonNull(mainObject);
                    mainObject.invalidate();
                    dialogSession.editor.invalidate();
                    dialogSession.editor.getParent().requestLayout();
                }
                // Shows the background menu first, then asks the owner to dismiss the menu.
                TextMenuCallbacks ownerCallbacks = (TextMenuCallbacks) dialogSession.ownerRef.get();
                if (ownerCallbacks != null) {
                    ownerCallbacks.showBackgroundMenu();
                }
                TextMenuCallbacks ownerCallbacks2 = (TextMenuCallbacks) dialogSession.ownerRef.get();
                if (ownerCallbacks2 != null) {
                    ownerCallbacks2.dismissMenu();
                }
            }
        }
    }
}
