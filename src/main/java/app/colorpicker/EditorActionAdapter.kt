package app.colorpicker

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.color.Dimens

internal class EditorActionAdapter
/**
 * Constructor
 *
 * @param dialog  the enclosing color picker dialog
 * @param context the context used to reach the input method service
 */
(/**
 * The enclosing color picker dialog
 */
private val dialog: ColorPickerDialog,
 /**
  * The context used to reach the input method service
  */
 private val context: Context) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView,
                                actionId: Int,
                                event: KeyEvent?): Boolean {
        val color = dialog
        val context = context
        val text = textView.text.toString()
        var handled = true
        // Hex input is forced to full opacity; anything else falls back to opaque black
        val colorInt = (if (Dimens.HEX_PATTERN.matcher(text).matches()) {
            text.toLong(16) or 0xFF000000L
        } else {
            0xFF000000L
        }).toInt()
        color.updateColor(colorInt, handled, handled)
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            textView.clearFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
        } else {
            handled = false
        }
        return handled
    }
}
