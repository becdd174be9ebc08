package backline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.widget.ImageView
import app.frame.layer.ImageLayer
import app.posteditor.async.ImageLayerSpec
import jp.co.cyberagent.android.gpuimage.GPUImage

// The border, drop shadow and radiance of one image layer; state 1 asks ImageLayer.drawContent
// to render the style views again. Defaults are those of the saved style data.
class LayerStyles(@JvmField val context: Context, @JvmField val imageLayer: ImageLayer) {
    @JvmField var state = 0
    @JvmField var border: BorderStyle? = null
    @JvmField var shadow: ShadowStyle? = null
    @JvmField var radiance: RadianceStyle? = null

    // true when these styles save as the given style data
    fun compare(other: ImageLayerSpec.ImageStyles?): Boolean {
        if (other == null) return border == null && shadow == null && radiance == null
        val own = ImageLayerSpec.ImageStyles()
        border?.let { st ->
            own.border = ImageLayerSpec.BorderStyle(st.isActive, "#%06X".format(0xFFFFFF and st.lineColor), st.lineWidth.toInt(), 0)
        }
        shadow?.let { st ->
            own.dropShadow = ImageLayerSpec.DropShadowStyle(st.isActive, "#%06X".format(0xFFFFFF and st.color), st.alpha, st.blurSize, st.deltaX, st.deltaY, 0)
        }
        radiance?.let { st ->
            own.radiance = ImageLayerSpec.RadianceStyle(st.isActive, st.alpha, st.blurSize, st.deltaX, st.deltaY, st.scaleX, st.scaleY, 0)
        }
        return own == other
    }
}

class BorderStyle(@JvmField val context: Context, @JvmField val layer: ImageLayer) {
    @JvmField var isActive = false
    @JvmField var lineColor = 0xFFFFFFFF.toInt()
    @JvmField var lineWidth = 8f
}

class ShadowStyle(@JvmField val context: Context, @JvmField val layer: ImageLayer) {
    @JvmField var isActive = false
    @JvmField var color = 0xFF000000.toInt()
    @JvmField var alpha = 0.2f
    @JvmField var blurSize = 50
    @JvmField var deltaX = 0f
    @JvmField var deltaY = 25f
    @JvmField var shadowImageView: ImageView? = null
    @JvmField val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val gpuImage by lazy { GPUImage(context) }
}

class RadianceStyle(@JvmField val context: Context, @JvmField val layer: ImageLayer) {
    @JvmField var isActive = false
    @JvmField var alpha = 0.5f
    @JvmField var blurSize = 50
    @JvmField var deltaX = 0f
    @JvmField var deltaY = 25f
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var radianceImageView: ImageView? = null
    @JvmField var bitmap: Bitmap? = null
    val gpuImage by lazy { GPUImage(context) }
}
