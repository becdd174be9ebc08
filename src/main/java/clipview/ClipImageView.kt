/*
 * Fills a clipping path with the image through a BitmapShader, scaled to cover the view and
 * centered against the path's bounds. setImageBitmap builds the shader, and updateShader computes
 * the scale and margins into the shader's matrix. onDraw then paints the path with that shader.
 * When there is no path or no drawable, onDraw falls back to normal ImageView drawing. An optional
 * stroked border can be drawn over the same path.
 */
package clipview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView

class ClipImageView(context: Context, attrs: AttributeSet?, defStyle: Int) : AppCompatImageView(
    context,
    attrs
) {

    var bitmap: Bitmap? = null
    var bitmapShader: BitmapShader? = null
    var m: Matrix = Matrix()
    var baseMarginX = 0f
    var baseMarginY = 0f

    var clippingPath: Path? = null
    var showBorder: Boolean = false

    var bitmapDrawable: BitmapDrawable? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var baseSize = Size(0, 0)
    var baseScale = 1F


    var borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var borderColor = 0xffffffff.toInt()
        set(value) {
            field = value
            borderPaint.color = value
        }
    var lineWidth = 8f
        set(value) {
            // Dividing by scaleX keeps the border's on-screen thickness fixed. A value of 8 at
            // scaleX 2 gives a stroke of 4 in view units.
            field = value / scaleX
            borderPaint.strokeWidth = field
        }

    init {
        borderPaint.setStyle(Paint.Style.STROKE)
        // SRC_IN keeps the stroke only where pixels were already drawn, so the border shows only
        // over the filled path.
        borderPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    fun updateCenterOffsets() {
        if (clippingPath != null) {
            val pathBounds = RectF()
            clippingPath!!.computeBounds(pathBounds, true)
            // The margin is half the gap between the path's right or bottom edge and the base
            // size. A path right edge of 300 with a base width of 200 gives a margin of 50.
            baseMarginX = (pathBounds.right - baseSize.width) / 2f //half difference!
            baseMarginY = (pathBounds.bottom - baseSize.height) / 2f
        }
    }

    fun applyClipPath(path: Path?) {
        println("CLIP_PATH AegImageView $path")
        clippingPath = path
        updateCenterOffsets()
    }

    fun setRoundedClip(radius: Float) {
        // The view is laid out at the base size before the rounded path is built from that same
        // size.
        layout(0, 0, baseSize.width, baseSize.height)
        val path = Path()

        path.addRoundRect(
            0f,
            0f,
            baseSize.width.toFloat(),
            baseSize.height.toFloat(),
            radius,
            radius,
            Path.Direction.CW
        )

        clippingPath = path
        updateCenterOffsets()
    }

    fun updateShader() {
        if (bitmap == null) {
            return
        }

        val pathBounds = RectF()

        // With no clipping path, the bounds stay zero and the margins become minus half the scaled
        // image size.
        if (clippingPath != null) {
            clippingPath!!.computeBounds(pathBounds, true)
        }

        // The axis whose ratio is smaller decides the scale, so the image covers the view. For a
        // 400x200 view and a 100x100 bitmap, the width wins with scale 4 and the excess height is
        // centered.
        if (width.toFloat() / height > bitmap!!.width.toFloat() / bitmap!!.height) {
            baseScale = width.toFloat() / bitmap!!.width
            baseMarginX = 0f
            baseMarginY = (pathBounds.bottom - bitmap!!.height * baseScale) / 2f //half difference!

        } else {
            baseScale = height.toFloat() / bitmap!!.height
            baseMarginX = (pathBounds.right - bitmap!!.width * baseScale) / 2f //half difference!
            baseMarginY = 0f
        }

        m.setTranslate(baseMarginX, baseMarginY)

        // preScale is applied before the translation, so a bitmap point maps to point*scale plus
        // the margin.
        m.preScale(baseScale, baseScale)


        paint.setShader(bitmapShader)
        // This needs bitmapShader to be set, which only setImageBitmap does.
        paint.shader.setLocalMatrix(m)
        // The shader paint copies the ImageView alpha so the clipped drawing matches imageAlpha.
        paint.alpha = imageAlpha
    }

    override fun onDraw(canvas: Canvas) {
        if (clippingPath != null && drawable != null) {
            canvas!!.save()
            // This mirrors ImageView's crop-to-padding by clipping to the padded content area,
            // with scroll taken into account.
            if (cropToPadding) {
                val scrollX = scrollX
                val scrollY = scrollY
                canvas.clipRect(
                    scrollX + paddingLeft, scrollY + paddingTop,
                    scrollX + right - left - paddingRight,
                    scrollY + bottom - top - paddingBottom
                )
            }
            // Filling the path with the shader paint draws the image only inside the clip shape.
            canvas.drawPath(clippingPath!!, paint)
            
            if (showBorder) {
                canvas.save()
                canvas.drawPath(clippingPath!!, borderPaint)
                canvas.restore()
            }
            canvas.restore()

        } else {
            super.onDraw(canvas)
        }
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
        // The bitmap is read back from the drawable ImageView created. If that drawable is not a
        // BitmapDrawable, the shader is cleared and nothing more happens.
        bitmapDrawable = drawable as? BitmapDrawable
        this.bitmap = bitmapDrawable?.bitmap
        if (this.bitmap == null) {
            bitmapShader = null
            return
        }
        m = Matrix()
        updateCenterOffsets()
        bitmapShader = BitmapShader(
            this.bitmap!!,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        updateShader()

    }
}
