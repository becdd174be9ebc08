package app.frame.layer

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

// Editor action of a text layer's TextView: "done" clears the focus and hides the keyboard.
class EditorActionAdapter(private val textLayer: TextLayer) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        textView.clearFocus()
        val inputMethodManager = textLayer.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
        return true
    }
}
