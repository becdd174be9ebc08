/*
 * Draws a decoration behind or through each line of a linked TextView's text, on a canvas that is
 * moved into the view's text coordinate space. The constructor's mode picks the drawing style and
 * its default color, padding and spacing. draw() sends each call to the matching private routine.
 * Both routines read line extents from the TextView's Layout. invalidateView() asks the view to
 * redraw after settings change.
 */
package backline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.widget.TextView
import app.frame.layer.TextLayer

// Mode 1 draws a stroked line through each text line; every other mode draws a box behind each line.
class BacklineRenderer(context: Context, var linkedObject: TextLayer, val mode: Int) {

    @JvmField
    var color: Int = 0
    @JvmField
    var padding: Float = 0f
    @JvmField
    var spacing: Float = 0f


    /**
     * In mode 1, padding becomes the stroke width and spacing is a fraction of the text size. In
     * all other modes they are the box's horizontal and vertical margins in pixels.
     */
    init {
        if (mode != 1) {
            color = 0xFF0000FF.toInt()
            padding = 30f
            spacing = 10f
        } else {
            color = 0xFF00FF00.toInt()
            padding = 12f
            spacing = 0.700F

        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setStyle(Paint.Style.STROKE)
        }
    }

    /**
     * Any mode other than 1, including 0, takes the box path.
     */
    fun draw(canvas: Canvas) {
        when (mode) {
            1 -> drawBackline1(canvas)
            else -> drawBackline0(canvas)
        }
    }

    private fun drawBackline0(canvas: Canvas) {

        // Both values are truncated to whole pixels, so a fractional spacing such as 0.7 becomes
        // 0.
        val padding = this.padding.toInt()
        val spacing = this.spacing.toInt()


        // The cast throws ClassCastException if the linked layer's object is not a TextView.
        val tv = linkedObject.mainObject as TextView
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = color
        canvas.save()
        // setMatrix replaces the canvas matrix with the view's transform. The padding offset then
        // puts the origin at the Layout's top-left, and save/restore undoes both afterwards.
        canvas.setMatrix(tv.matrix)
        canvas.translate(tv.paddingLeft.toFloat(), tv.paddingTop.toFloat())
        for (i in 0..tv.lineCount - 1) {
            var bounds = Rect()
            // The bounds come back relative to the baseline origin, so their top is negative.
            tv.getPaint().getTextBounds(
                tv.getText().toString(), tv.getLayout().getLineStart(i),
                tv.getLayout().getLineEnd(i) , bounds
            )
            // Shifting by the line's left edge and baseline moves the rectangle into Layout
            // coordinates.
            bounds.offset(
                tv.getLayout().getLineLeft(i).toInt(),
                tv.getLayout().getLineBaseline(i)
            )
            // The box stops at the baseline, so descenders are left out.
            bounds.bottom = tv.getLayout().getLineBaseline(i)

            // Negative insets grow the box. Bounds of 0..100 by -40..0 become -30..130 by -50..10
            // with the defaults of 30 and 10.
            bounds.inset(-padding, -spacing)
            canvas.drawRect(bounds, paint)
        }
        canvas.restore()

    }

    private fun drawBackline1(canvas: Canvas) {

        val padding = this.padding.toInt()
        Log.i("DRAW_BACKLINE", "%06X pos: %f w: %d".format(color,spacing, padding))

        val tv = linkedObject.mainObject as TextView
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setStyle(Paint.Style.STROKE)
            color = this@BacklineRenderer.color
            // The integer padding is used as the stroke thickness.
            strokeWidth = padding.toFloat()
        }
        canvas.save()

        canvas.setMatrix(tv.matrix)
        canvas.translate(tv.paddingLeft.toFloat(), tv.paddingTop.toFloat())

        for (i in 0..tv.lineCount - 1) {
            // The line extents are measured here but the drawn line only uses the baseline.
            var startLine: Float = tv.layout.getLineTop(i).toFloat()
            var endLine: Float = tv.layout.getLineBottom(i).toFloat()

            if (i != tv.lineCount - 1) {
                var topextra: Float = tv.lineHeight * tv.lineSpacingMultiplier

                endLine = tv.layout.getLineBottom(i).toFloat()
                startLine += tv.layout.getLineTop(i).toFloat()

                startLine -= tv.lineHeight
                startLine -= tv.layout.getLineTop(i).toFloat()

            }

            // The line sits a fraction of the text size above the baseline. With textSize 40 and
            // spacing 0.7, y is the baseline minus 28.
            var y = tv.getLayout().getLineBaseline(i) - tv.textSize * spacing
            Log.i("DRAW_BACKLINE", "${tv.getLayout().getLineBaseline(i)} ${spacing} ${tv.textSize}")
            canvas.drawLine(
                tv.layout.getLineLeft(i),
                y,
                tv.layout.getLineRight(i),
                y,
                paint
            )
        }
        canvas.restore()

    }

    /**
     * Both branches store and return the same field, whatever the mode.
     */
    var selected: Boolean = false
        get() {
            when (mode) {
                0 -> return field
                else -> return field
            }
        }
        set(value) {
            when (mode) {
                0 -> field = value
                else -> field = value
            }
        }


    fun invalidateView() {
        when (mode) {
            0 -> (linkedObject.mainObject as TextView).invalidate()
            else -> (linkedObject.mainObject as TextView).invalidate()
        }

    }
}
