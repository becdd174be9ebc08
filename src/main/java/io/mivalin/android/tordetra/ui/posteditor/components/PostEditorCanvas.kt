/*
 * Hosts the post's layer views and, after drawing them, paints editing overlays on top: red guide
 * lines at each position in activeXAxis and activeYAxis, then, for activeChild, its selection
 * outline, four corner handles, a type-specific handle set and a rotation readout. The fields are
 * set by other code and only read here on each draw, so a change appears only after the view
 * redraws. All overlays except the guide lines use the child's own paints and points, while every
 * guide line shares one paint.
 */
package io.mivalin.android.tordetra.ui.posteditor.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.round

import app.frame.layer.ImageLayer
import app.frame.layer.SelectorLayout
import app.frame.layer.ShapeLayer
import app.frame.layer.TextLayer
import app.design.CanvasSettings
import app.color.Dimens

class PostEditorCanvas(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Shared by every guide line: an anti-aliased red stroke 3px wide.
     */
    var solidSnappingLinePaint: Paint
    var activeChild: SelectorLayout? = null
    var activeCanvasSettings : CanvasSettings? = null
    var activeXAxis: ArrayList<Float> = arrayListOf()
    var activeYAxis: ArrayList<Float> = arrayListOf()
    var canvasScale: Float = 1.0f

    init {
        solidSnappingLinePaint = Paint()
        solidSnappingLinePaint.flags = Paint.ANTI_ALIAS_FLAG
        solidSnappingLinePaint.color = Color.parseColor("#FF0000")
        solidSnappingLinePaint.strokeWidth = 3f
        solidSnappingLinePaint.style = Paint.Style.STROKE
    }

    /**
     * Children are drawn first through super, so every overlay lands above the layers.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        // Each x value gives a full-height vertical line, and each y value below gives a
        // full-width horizontal one.
        for (xAxis in activeXAxis) {
            canvas!!.save()
            canvas.drawLine(
                xAxis, 0f, xAxis, canvas.height.toFloat(), solidSnappingLinePaint
            )
            canvas.restore()
        }

        for (yAxis in activeYAxis) {
            canvas!!.save()
            canvas.drawLine(0f, yAxis, canvas.width.toFloat(), yAxis, solidSnappingLinePaint)
            canvas.restore()
        }

        activeChild?.also {
            if (it.drawSelector && activeChild != null) {
                Log.i("DRAW_CHILD", activeChild.toString())
                canvas!!.drawPath(it.path, it.selectedBorderPaint)
                if (it.useScaleHandler) {

                    // points holds four x,y pairs, and one handle is drawn at each pair.
                    it.drawHandle(canvas, floatArrayOf(it.points[0], it.points[1]))
                    it.drawHandle(canvas, floatArrayOf(it.points[2], it.points[3]))
                    it.drawHandle(canvas, floatArrayOf(it.points[4], it.points[5]))
                    it.drawHandle(canvas, floatArrayOf(it.points[6], it.points[7]))

                }

                if (activeChild is TextLayer) {
                    val child = activeChild as TextLayer

                    // The handle straddles the text box's right edge and is centered vertically;
                    // for example, top 0, bottom 100 and handlerHeight 40 give startY 30, so it
                    // spans 30 to 70.
                    var startX = child.mainObject!!.right - (child.handlerWidth / 2f)
                    var startY =
                        (child.mainObject!!.top + child.mainObject!!.bottom - child.handlerHeight) / 2f
                    val radius: Float = child.handlerWidth / 2f

                    child.tempBounds.set(
                        startX,
                        startY,
                        startX + child.handlerWidth,
                        startY + child.handlerHeight
                    )

                    canvas.save()
                    // The bounds are in the text object's own coordinates, so its matrix is
                    // applied here, and restore drops it before the later overlays.
                    canvas.setMatrix(child.mainObject!!.matrix)
                    canvas.drawRoundRect(child.tempBounds, radius, radius, child.selectedHandlerBasePaint)
                    canvas.drawRoundRect(child.tempBounds, radius, radius, child.selectedBorderPaint)
                    canvas.restore()

                }

                if (activeChild is ShapeLayer) {
                    val child = activeChild as ShapeLayer
                    // Shape and image layers get extra resize handles only when their ratio is not
                    // fixed.
                    if (child.shapeSettings.fixedRatio == false) {
                        (activeChild as ShapeLayer).drawHandles(canvas)
                    }
                }

                if (activeChild is ImageLayer) {
                    val child = activeChild as ImageLayer
                    if (!child.frameSettings.fixedRatio) {
                        (activeChild as ImageLayer).drawHandles(canvas)
                    }
                }
            }
        }

        activeChild?.also {
            if (it.drawRotationInterface && activeChild != null) {
                // The readout is centered on the midpoint of the first and third point pairs.
                val centerX = (it.points[0] + it.points[4]) / 2
                val centerY = (it.points[1] + it.points[5]) / 2

                canvas!!.drawCircle(centerX, centerY, it.rotationTextOffset, it.rotationTextBackgroundPaint)
                // Shows the normalized rotation rounded to whole degrees, drawn labelTextSize
                // below the center over a circle of radius rotationTextOffset; for example, a
                // normalized 37.6 shows as 38°.
                canvas.drawText(
                    "%d\u00B0".format(round(Dimens.normalizeAngle(it.mainObject!!.rotation)).toInt()), centerX, centerY + it.labelTextSize, it.rotationTextPaint
                )
            }
        }
    }
}
