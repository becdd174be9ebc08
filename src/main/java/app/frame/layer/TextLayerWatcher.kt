package app.frame.layer

import android.text.Editable
import android.text.TextWatcher

// Text watcher of a text layer: after each edit the layer is measured again and redrawn.
class TextLayerWatcher(private val textLayer: TextLayer) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        textLayer.updatePivotAndAspect()
        textLayer.updateGeometry()
        textLayer.invalidate()
    }
}
