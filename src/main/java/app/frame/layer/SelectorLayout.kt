/*
 * Wraps one child view as an editable layer, drawing a selection fill, resize handles and a faded
 * copy of text that reaches past the layer's rectangle. Each dispatchDraw first calls
 * updateGeometry, which maps the child's corners through its transform into points, path and
 * region. The same pass builds an enlarged hit outline and two handle hit rectangles. drawHandles
 * reads those same points, so it only gives current results after a geometry pass. Paints and
 * handle sizes come from selectorBaseColor and canvasScale in initPaints, which must be rerun
 * whenever either changes, as the two color methods do.
 */
package app.frame.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.createBitmap
import app.posteditor.async.LayerState
import app.color.Dimens
import clipview.ClipImageView
import kotlin.math.round

@SuppressLint("ViewConstructor")
open class SelectorLayout(context: Context, layoutWidth: Int, layoutHeight: Int) :
    ConstraintLayout(context) {
    /**
     * When true, dispatchDraw does not clip children to this layout's rectangle.
     */
    var regularViewMode = false
    /**
     * The child being edited; resizeToFit, the selection pass of dispatchDraw and drawHandles
     * dereference it with !!, so it must be set before those run.
     */
    var mainObject: View? = null
    var drawRotationInterface = false
    /**
     * Set by applyErrorColor and cleared by resetSelectorColor.
     */
    var markedToBeRemoved = false
    var aspectAngle = 0f
    /**
     * Bounds last given to resizeToFit; zero means that side had no limit.
     */
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    var baseUrl: String? = null
    var imageUrl: String? = null
    var layerId = 0
    /**
     * Scaled child sizes below this get an enlarged hit outline in updateGeometry and circular
     * handles in drawHandles.
     */
    private val minSelectableHeight = Dimens.dpToPxInt(50)
    private val minSelectableWidth = Dimens.dpToPxInt(50)
    /**
     * Recomputed in initPaints as 3dp divided by canvasScale; used by drawHandle.
     */
    private var handleRadius = 1f
    var rotationTextOffset = Dimens.dpToPx(20f)
    /**
     * A third of 12dp.
     */
    val labelTextSize = Dimens.dpToPx(12f) * 1 / 3
    private var selectorFillPaint = Paint()
    /**
     * Handle shapes centred on the origin; drawHandles rebuilds them on each call and places them
     * with a canvas matrix.
     */
    var hHandlerRect = RectF()
    var vHandlerRect = RectF()
    var rightHandlerRegion = Region()
    var bottomHandlerRegion = Region()

    /**
     * Axis-aligned hit rectangles for the right and bottom handles, rebuilt by updateGeometry in
     * the same coordinates as points.
     */
    var rightHandlerArea = RectF()
    var bottomHandlerArea = RectF()

    /**
     * Extra units, divided by scale, around a normal-size handle: 40 across the edge and 5 along
     * it, for both the right and bottom handles.
     */
    val handlerHorizontalTolerance = 40f
    val handlerVerticalTolerance = 5f
    /**
     * Starting values only; initPaints overwrites both with 4dp and 32dp divided by canvasScale.
     */
    open var handlerWidth = Dimens.dpToPxInt(4)
    open var handlerHeight = Dimens.dpToPxInt(32)
    /**
     * RGB with a zero alpha byte; initPaints adds the alpha, and a new value shows only after
     * initPaints runs.
     */
    var selectorBaseColor = 0x000076FF
    /**
     * Outline of the child's mapped corners; region holds the same shape as a Region,
     * regionWithExpander the enlarged outline.
     */
    var path = Path()
    var region = Region()
    var regionWithExpander = Region()

    /**
     * Mapped corners as x,y pairs in the order left-top, right-top, right-bottom, left-bottom.
     */
    var points = FloatArray(8)
    var selectedBorderPaint = Paint()
    var selectedHandlerBasePaint = Paint()
    var scaleFactorX = 1f
    var scaleFactorY = 1f
    @JvmField
    var drawSelector = true
    /**
     * Divides stroke widths, handle sizes and text sizes in initPaints; rerun initPaints after
     * changing it.
     */
    var canvasScale = 1f
    /**
     * updateGeometry changes this only for shape layers and free-ratio image layers; other layers
     * keep whatever was set.
     */
    var useScaleHandler = true

    init {
        this.layoutParams = ViewGroup.LayoutParams(layoutWidth, layoutHeight)
        this.clipToOutline = false
        this.clipChildren = false
        this.clipToPadding = false

        // Initializers and init blocks run in declaration order, so initPaints only reads fields
        // declared above this point and assigns the lateinit paints itself.
        initPaints()
    }

    /**
     * Units added on each side of the hit outline when the object is under a minimum size.
     */
    var minSelectorHelperX = 20f
    var minSelectorHelperY = 20f

    open fun onMoved(deltaX: Float, deltaY: Float) {
        //stub
    }

    open fun onResized(deltaWidth: Float, deltaHeight: Float) {
        //stub
    }

    var previousColor = 0x000076FF
    var stateStamp = "INITIAL_STATE"

    /**
     * Runs when the removal mark is set on a layer with a child, or when the color differs; a
     * second call finds both already reset and skips rebuilding the paints.
     */
    fun resetSelectorColor() {
        if ((markedToBeRemoved && mainObject != null) || selectorBaseColor != 0x000076FF) {
            selectorBaseColor = 0x000076FF
            initPaints()
            markedToBeRemoved = false
        }
    }

    /**
     * Mirror of resetSelectorColor: after one call the mark is set and the color matches, so
     * repeat calls do nothing.
     */
    fun applyErrorColor() {
        if ((!markedToBeRemoved && mainObject != null) || selectorBaseColor != 0x00FF0000) {
            selectorBaseColor = 0x00FF0000
            initPaints()
            markedToBeRemoved = true
        }
    }

    /**
     * With wrapContent it switches to wrap-content params, only requests layout and returns 0x0;
     * otherwise it shrinks the content size to fit the bounds, lays the child out at the top-left
     * and returns that size.
     */
    fun resizeToFit(
        maxWidth: Int = 0,
        maxHeight: Int = 0,
        contentBitmap: Bitmap? = null,
        wrapContent: Boolean = false
    ): Size {
        if (wrapContent) {
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            mainObject!!.let {
                Log.i("BASE_LAYER", "Object: ${it.width} ${it.height}")
                Log.i("BASE_LAYER", "Base Layer: ${this.width} ${this.height}")
                this.invalidate()
                this.requestLayout()
                it.requestLayout()
            }

            return Size(0, 0)
        }

        val obw = mainObject!!.width
        val obh = mainObject!!.height

        // A given bitmap's size wins over the child's current size.
        val b = contentBitmap?.width ?: obw
        val h = contentBitmap?.height ?: obh

        var wd = b
        var ht = h

        canvasWidth = maxWidth
        canvasHeight = maxHeight

        // Fit the content into the canvas bounds keeping its aspect ratio
        if (maxWidth > 0 && maxHeight > 0) {
            // Compares aspect ratios to pick the limiting side, and only shrinks. Example with
            // 300x300 bounds: 400x200 has ar 2 > 1 and 400 > 300, so 300x150; 200x400 has ar 0.5
            // and 400 > 300, so 150x300; 100x50 stays 100x50.
            val ar = b.toFloat() / h.toFloat()

            if (ar > maxWidth.toFloat() / maxHeight.toFloat()) {
                if (b > maxWidth) {
                    wd = maxWidth
                    ht = (maxWidth / ar).toInt()
                }
            } else if (h > maxHeight) {
                wd = (maxHeight * ar).toInt()
                ht = maxHeight
            }
        }

        // Lays the child out directly because onLayout is empty.
        mainObject!!.layout(0, 0, wd, ht)

        // ClipImageView keeps the fitted size in baseSize.
        if (mainObject is ClipImageView) {
            (mainObject as ClipImageView).baseSize = Size(wd, ht)
        }

        mainObject!!.requestLayout()

        return Size(wd, ht)
    }

    /**
     * Left empty so the child keeps the bounds resizeToFit gave it instead of constraint
     * placement.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

    }

    override fun dispatchDraw(canvas: Canvas) {

        // Must come first so path matches the child's current transform before anything is drawn.
        updateGeometry()
        drawContent(canvas)

        if (isSelected && drawSelector) {
            canvas.save()
            canvas.drawPath(path, selectorFillPaint)
        }

        canvas.save()

        // Unless regularViewMode is set, whatever the child draws beyond this layout's rectangle
        // is cut off here.
        if (!regularViewMode)
            canvas.clipRect(0, 0, width, height)

        super.dispatchDraw(canvas)
        canvas.restore()

        if (isSelected && drawSelector) {

            canvas.save()

            // Limits the next drawing to outside this layout's rectangle, the part the earlier
            // clip hid; clipOutRect needs API 26, so older versions use the DIFFERENCE op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                canvas.clipOutRect(Rect(0, 0, width, height))
            else
                canvas.clipRect(Rect(0, 0, width, height), Region.Op.DIFFERENCE)

            val mainObject = mainObject!!

            // Replaces the canvas matrix with the child's transform so the bitmap lands where the
            // child was drawn.
            canvas.setMatrix(mainObject.matrix)

            if (mainObject !is ImageView) {

                if (mainObject is TextView) {

                    // At least one pixel per side, since a bitmap cannot be created with zero
                    // size.
                    val w = maxOf(1, mainObject.width)
                    val h = maxOf(1, mainObject.height)

                    val bmp = createBitmap(w, h)
                    mainObject.draw(Canvas(bmp))

                    val paint = Paint().apply {
                        // Scales the child's 0..1 alpha to at most 60 of 255, so fully opaque text
                        // shows at about a quarter strength.
                        alpha = (mainObject.alpha * 60).toInt()
                    }

                    canvas.drawBitmap(bmp, 0f, 0f, paint)
                }
            }

            canvas.restore()

            canvas.restore()
        }
    }

    open fun updateGeometry() {

        // Without a child nothing is recomputed, and the previous points, paths and areas stay.
        mainObject?.apply {
            // Zero pivots make the child's scale and rotation act about its top-left.
            pivotX = 0f
            pivotY = 0f

            val tmp = RectF()

            val mat = matrix

            points = arrayOf(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                left.toFloat(),
                bottom.toFloat()
            ).toFloatArray()

            mat.mapPoints(points)

            path.apply {
                reset()

                moveTo(points[0], points[1])
                lineTo(points[2], points[3])
                lineTo(points[4], points[5])
                lineTo(points[6], points[7])
                close()
            }

            // Enlarge the selectable area of objects smaller than the minimum size
            val e = points.clone()

            // Height first: top corners move up and bottom corners down by minSelectorHelperY.
            // Example: height 30 at scaleY 1 with a helper of 20 gives an outline 70 units tall.
            if (this.height * scaleY < minSelectableHeight) {
                Log.i("CALCULATE_DIMENSIONS", "HEIGHT")

                e[1] -= minSelectorHelperY
                e[3] -= minSelectorHelperY

                e[5] += minSelectorHelperY
                e[7] += minSelectorHelperY
            }

            if (this.width * scaleX < minSelectableWidth) {
                Log.i("CALCULATE_DIMENSIONS", "WIDTH")

                e[0] -= minSelectorHelperX
                e[2] += minSelectorHelperX

                e[4] += minSelectorHelperX
                e[6] -= minSelectorHelperX
            }

            // Handles can scale such layers only while both scaled sides meet the minimums.
            if (this@SelectorLayout is ShapeLayer ||
                (this@SelectorLayout is ImageLayer && !this@SelectorLayout.frameSettings.fixedRatio)
            ) {
                useScaleHandler = !(this.width * scaleX < minSelectableWidth)
                        && !(this.height * scaleY < minSelectableHeight)
            }

            String.format(
                "p: %f %f | %f %f",
                points[0],
                points[1],
                points[4],
                points[5]
            ).apply { Log.i("CALCULATE_DIMENSIONS", this) }

            String.format(
                "e: %f %f | %f %f",
                e[0],
                e[1],
                e[4],
                e[5]
            ).apply { Log.i("CALCULATE_DIMENSIONS", this) }

            // Enlarged outline, the same as path when the object meets both minimums.
            pathWithExpander.apply {
                reset()

                moveTo(e[0], e[1])
                lineTo(e[2], e[3])
                lineTo(e[4], e[5])
                lineTo(e[6], e[7])
                close()

            }

            val tmpExp = RectF()
            pathWithExpander.computeBounds(tmpExp, true)

            // Region.setPath needs a clip region, so the path's bounds, cut to ints, serve as the
            // clip.
            regionWithExpander.setPath(
                pathWithExpander, Region(
                    tmpExp.left.toInt(),
                    tmpExp.top.toInt(),
                    tmpExp.right.toInt(),
                    tmpExp.bottom.toInt()
                )
            )

            path.computeBounds(tmp, true)

            region.setPath(
                path,
                Region(
                    tmp.left.toInt(),
                    tmp.top.toInt(),
                    tmp.right.toInt(),
                    tmp.bottom.toInt()
                )
            )

            // Normal right handle: a handlerWidth by handlerHeight box centred on the right edge,
            // in unscaled child units; dividing by scale keeps it that many pixels after the
            // matrix.
            val ix1 = mainObject!!.right - handlerWidth / mainObject!!.scaleX / 2f
            val iy1 =
                (mainObject!!.top + mainObject!!.bottom - handlerHeight / mainObject!!.scaleY) / 2f

            // Small objects, with a scaled height under the minimum or a scaled width under 80,
            // get a 60-unit square centred 25 units past the right edge.
            if ((mainObject!!.height * mainObject!!.scaleY < minSelectableHeight)
                || (mainObject!!.width * mainObject!!.scaleX < 80f)
            ) {

                val size = 30f

                rightHandlerArea.set(
                    mainObject!!.right + 25 / mainObject!!.scaleX - size / mainObject!!.scaleX,
                    (mainObject!!.top + mainObject!!.bottom) / 2f - size / mainObject!!.scaleY,
                    mainObject!!.right + 25 / mainObject!!.scaleX + size / mainObject!!.scaleX,
                    (mainObject!!.top + mainObject!!.bottom) / 2f + size / mainObject!!.scaleY,
                )
            } else {
                rightHandlerArea.set(
                    ix1 - handlerHorizontalTolerance / mainObject!!.scaleX,
                    iy1 - handlerVerticalTolerance / mainObject!!.scaleY,
                    ix1 + (handlerWidth + handlerHorizontalTolerance) / mainObject!!.scaleX,
                    iy1 + (handlerHeight + handlerVerticalTolerance) / mainObject!!.scaleY
                )
            }

            // mapRect gives the axis-aligned bounds of the transformed box, so a rotated handle's
            // area is larger than the handle.
            mat.mapRect(rightHandlerArea)

            //bottom area

            val ix = mainObject!!.left + (mainObject!!.right - handlerHeight / mainObject!!.scaleX) / 2f
            val iy = mainObject!!.bottom - handlerWidth / mainObject!!.scaleY / 2f

            // Same choice for the bottom handle, with width and height roles swapped.
            if ((mainObject!!.width * mainObject!!.scaleX < minSelectableWidth)
                || (mainObject!!.height * mainObject!!.scaleY < 80f)
            ) {
                Log.i("CALCULATE_DIMENSIONS", "BOTTOM AREA")
                Log.i("CALCULATE_DIMENSIONS", "BOTTOM AREA")

                val size = 30f

                bottomHandlerArea.set(
                    (mainObject!!.left + mainObject!!.right) / 2f - size / mainObject!!.scaleX,
                    mainObject!!.bottom + 25 / mainObject!!.scaleY - size / mainObject!!.scaleY,
                    (mainObject!!.left + mainObject!!.right) / 2f + size / mainObject!!.scaleX,
                    mainObject!!.bottom + 25 / mainObject!!.scaleY + size / mainObject!!.scaleY,
                )
            } else {
                bottomHandlerArea.set(
                    (ix - handlerVerticalTolerance / mainObject!!.scaleX),
                    (iy - handlerHorizontalTolerance / mainObject!!.scaleY),
                    ((ix + (handlerHeight + handlerVerticalTolerance) / mainObject!!.scaleX)),
                    (iy + (handlerWidth + handlerHorizontalTolerance) / mainObject!!.scaleY)
                )
            }

            mat.mapRect(bottomHandlerArea)
        }
    }

    /**
     * Callers must rerun this after changing selectorBaseColor or canvasScale.
     */
    fun initPaints() {
        // Puts alpha 255 in the top byte so the border is opaque.
        val bcl = selectorBaseColor + (255L shl 8 * 3)
        selectedBorderPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            color = Color.parseColor(String.format("#%08X", bcl))

            // Example: canvasScale 2 gives half a dp in canvas units.
            strokeWidth = Dimens.dpToPx(1f) / canvasScale
        }

        // Example: at density 3, 4dp is 12 px; with canvasScale 2 handlerWidth becomes 6.
        handlerWidth = round(Dimens.dpToPxInt(4) / canvasScale).toInt()
        handlerHeight = round(Dimens.dpToPxInt(32) / canvasScale).toInt()

        // Alpha 64 of 255 gives a translucent selection fill.
        val bc = selectorBaseColor + (64 * (1 shl 8 * 3)).toLong()

        selectorFillPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = Color.parseColor(String.format("#%08X", bc))
        }

        selectedHandlerBasePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        handleRadius = Dimens.dpToPx(3f) / canvasScale

        rotationTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }

        rotationTextPaint.textSize = Dimens.dpToPx(12f) / canvasScale
        rotationTextOffset = Dimens.dpToPx(20f) / canvasScale
        rotationTextPaint.textAlign = Paint.Align.CENTER

        rotationTextBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha 0xAA in the top byte with all RGB channels zero.
            color = (0xAA).shl(8 * 3)
        }
    }

    /**
     * Assigned only in initPaints, which init calls, so both are set once construction ends.
     */
    lateinit var rotationTextPaint: Paint

    lateinit var rotationTextBackgroundPaint: Paint


    fun setDisplayingScaleHandlers(display: Boolean) {
    }

    /**
     * Uses points from the last updateGeometry, so it must run after that; each handle sits at an
     * edge midpoint and turns with the child's rotation.
     */
    open fun drawHandles(canvas: Canvas) {

        // A corner radius of half the width gives the bars round ends.
        val rd = (handlerWidth / 2).toFloat()

        hHandlerRect.set(
            -handlerWidth / 2f,
            -handlerHeight / 2f,
            handlerWidth / 2f,
            handlerHeight / 2f
        )

        vHandlerRect.set(
            -handlerHeight / 2f,
            -handlerWidth / 2f,
            handlerHeight / 2f,
            handlerWidth / 2f
        )

        // Midpoint of the right edge, corners two and three, and of the bottom edge, corners three
        // and four.
        val ix = (points[2] + points[4]) / 2f
        val iy = (points[3] + points[5]) / 2f

        val ix2 = (points[6] + points[4]) / 2f
        val iy2 = (points[7] + points[5]) / 2f

        // Same thresholds as the small right hit area: a circle of radius 20, 30 units outward,
        // replaces the bar.
        if ((mainObject!!.height * mainObject!!.scaleY < minSelectableHeight
                    || mainObject!!.width * mainObject!!.scaleX < 80f)
        ) {

            canvas.save()

            // Rotate first, then move to the midpoint, so the handle turns about its own centre;
            // setMatrix discards any transform already on the canvas.
            Matrix().apply {
                preRotate(mainObject!!.rotation)
                postTranslate(ix, iy)

                canvas.setMatrix(this)
            }

            // Fill then stroke, so the border stays visible over the fill.
            canvas.drawCircle(30f, 0f, 20f, selectedHandlerBasePaint)
            canvas.drawCircle(30f, 0f, 20f, selectedBorderPaint)

        } else {
            canvas.save()

            Matrix().apply {
                preRotate(mainObject!!.rotation)
                postTranslate(ix, iy)

                canvas.setMatrix(this)
            }

            canvas.drawRoundRect(hHandlerRect, rd, rd, selectedHandlerBasePaint)
            canvas.drawRoundRect(hHandlerRect, rd, rd, selectedBorderPaint)
        }

        canvas.restore()

        // Bottom handle with width and height roles swapped, drawn along the rotated y axis.
        if ((mainObject!!.width * mainObject!!.scaleX < minSelectableWidth)
            || (mainObject!!.height * mainObject!!.scaleY < 80f)
        ) {
            canvas.save()

            Matrix().apply {
                preRotate(mainObject!!.rotation)
                postTranslate(ix2, iy2)

                canvas.setMatrix(this)
            }

            canvas.drawCircle(0f, 30f, 20f, selectedHandlerBasePaint)
            canvas.drawCircle(0f, 30f, 20f, selectedBorderPaint)

            canvas.restore()
        } else {
            canvas.save()

            Matrix().apply {
                preRotate(mainObject!!.rotation)
                postTranslate(ix2, iy2)

                canvas.setMatrix(this)
            }

            canvas.drawRoundRect(vHandlerRect, rd, rd, selectedHandlerBasePaint)
            canvas.drawRoundRect(vHandlerRect, rd, rd, selectedBorderPaint)

            canvas.restore()
        }
    }

    /**
     * dispatchDraw calls this after the geometry refresh and before drawing children.
     */
    open fun drawContent(canvas: Canvas) {
        //stub
    }

    /**
     * Draws a round handle of handleRadius at the first x,y pair in pts.
     */
    fun drawHandle(canvas: Canvas, pts: FloatArray) {
        canvas.save()

        canvas.drawCircle(pts[0], pts[1], handleRadius, selectedHandlerBasePaint)
        canvas.drawCircle(pts[0], pts[1], handleRadius, selectedBorderPaint)

        canvas.restore()
    }

    /**
     * Null here; subclasses that save state override this together with onLayerState.
     */
    open val layerState: LayerState?
        get() = null

    open fun onLayerState(state: LayerState) {
        //stub
    }

    /**
     * Declared after init, so initPaints cannot use it; updateGeometry rebuilds it each pass.
     */
    var pathWithExpander = Path()
}
