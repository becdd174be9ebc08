/*
 * The dialog the add-object popup opens for text: PostEditorPopupListener fills ll_text_detail with
 * the template's text styles; picking one hands it to resultCallbackRef (the editor) and closes.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import app.signin.SignInMenuClickListener
import io.mivalin.android.tordetra.R
import textlayers.TextLayerListener
import java.lang.ref.WeakReference

class TextLayerDialog(context: Context) : Dialog(context) {
    var resultCallbackRef: WeakReference<TextLayerListener> = WeakReference(null)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(R.layout.dialog_text_layer)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setBackgroundDrawableResource(R.drawable.shape_modal)
        findViewById<View>(R.id.ib_close_text_layer_dialog).setOnClickListener(SignInMenuClickListener(this))
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
