/*
 * A single shared PopupWindow dismiss listener whose callback does nothing.
 */
package app.posteditor.async;

import android.widget.PopupWindow;

public final class DismissNoOpListener implements PopupWindow.OnDismissListener {
    public static final DismissNoOpListener INSTANCE = new DismissNoOpListener();

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
    }
}
