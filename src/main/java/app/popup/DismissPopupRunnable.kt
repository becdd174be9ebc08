/*
 * Closes the add-object popup once the image dialog is up, and lets the next canvas tap through
 * again (the popup's other entries do the same right away).
 */
package app.popup

import android.widget.PopupWindow
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity

class DismissPopupRunnable(private val popup: PopupWindow, private val activity: PostEditorActivity) : Runnable {
    override fun run() {
        popup.dismiss()
        activity.pendingTemplateLoad = false
    }
}
