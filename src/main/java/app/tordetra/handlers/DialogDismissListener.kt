package app.tordetra.handlers

import android.app.Dialog
import android.view.View

/** Closes a dialog; the case only records which button of which dialog it sits on. */
class DialogDismissListener(private val dialog: Dialog, private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
