/*
 * Keyboard visibility for the editor canvas: when the keyboard goes away while a text layer is
 * being typed into, the typing ends (a changed text is reported as one undo step) and the canvas
 * is redrawn without the edit state.
 */
package app.listener

import app.frame.layer.TextLayer
import app.posteditor.async.PostEditorFragment
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class CanvasKeyboardListener(private val canvas: PostEditorCanvas, private val fragment: PostEditorFragment) :
    KeyboardVisibilityEventListener {

    override fun onVisibilityChanged(isOpen: Boolean) {
        val layer = fragment.activeLayer
        if (isOpen || layer !is TextLayer || !layer.inEditTextMode) return
        if (layer.finishEditing()) {
            fragment.listener.get()?.onLayersUpdated(listOf(layer), "TEXT_CHANGED")
        }
        canvas.invalidate()
    }
}
