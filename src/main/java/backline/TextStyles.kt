package backline

import android.content.Context
import app.frame.layer.TextLayer

// The text background (mode 0) and backline (mode 1) renderers of one text layer.
class TextStyles(val context: Context, val textLayer: TextLayer) {
    @JvmField var background: BacklineRenderer? = null
    @JvmField var backline: BacklineRenderer? = null

    fun ensureRenderers() {
        if (background == null) background = BacklineRenderer(context, textLayer, 0)
        if (backline == null) backline = BacklineRenderer(context, textLayer, 1)
    }

    fun refresh() {
        background?.invalidateView()
        backline?.invalidateView()
    }
}
