/*
 * Shows one bitmap in a clipped image view, lets the user scale, resize and reshape it through
 * frame settings, and draws optional border, drop-shadow and glow effects behind it. Images arrive
 * through Picasso targets (loadImage, replaceImage) or a decoded stream. When a load finishes, the
 * target sets the bitmap, positions it against the canvas, and may re-apply a saved spec.
 * applyLayerSpec and getImageLayerSpec convert between the view and an ImageLayerSpec, and
 * onLayerState feeds stored states back in. mainObject, scaleFactorX/Y, frameSettings and styles
 * are shared by every method; each geometry change sets styles.state to 1 so the next drawContent
 * rebuilds the effect bitmaps.
 */
package app.frame.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backline.BorderStyle
import backline.LayerStyles
import backline.RadianceStyle
import backline.ShadowStyle
import clipview.ClipImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter
import app.design.ImageFrameSettings
import io.mivalin.android.tordetra.TordetraApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.posteditor.async.ImageLayerSpec
import app.posteditor.async.LayerState
import app.color.Dimens
import java.io.File
import java.io.InputStream
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

/**
 * Fills its parent in both dimensions; the image itself is a child view that is moved, scaled and
 * rotated inside it.
 */
class ImageLayer(context: Context) : SelectorLayout(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
    /**
     * Both targets are kept in fields because Picasso holds targets only weakly; a target
     * referenced by nothing else could be collected before the load completes.
     */
    private lateinit var imageTarget: ImageTarget
    private lateinit var replaceImageTarget: ImageTarget
    /**
     * Before a new style set is stored, the shadow and glow views of the old set are detached from
     * their layer, so replacing styles never leaves stale effect views behind. shadowImageView is
     * also cleared so drawContent creates a fresh one. Setting state to 1 on the new value makes
     * the next drawContent build its views.
     */
    var styles: LayerStyles? = null
        set(value) {
            //remove views
            field?.let { ci ->
                ci.shadow?.let { p ->
                    p.layer.removeView(p.shadowImageView)
                    p.shadowImageView = null
                }
                ci.radiance?.let { p ->
                    p.layer.removeView(p.radianceImageView)
                }
            }
            field = value
            value?.state = 1
        }
    /**
     * Initial square layout size of the image view, 800 dp converted to pixels.
     */
    private var canvasSize: Int = Dimens.dpToPxInt(800)
    /**
     * Starts from a copy of the first entry in the frame list; applyLayerSpec and
     * applyFrameSettings replace it later.
     */
    var frameSettings: ImageFrameSettings.FrameSettings = ImageFrameSettings.FrameSettings.copy(ImageFrameSettings.frames[0], null, null, null, null, 0, null, false, false, null, 511)

    init {
        // The image view is created here as a ClipImageView, and the rest of the class casts
        // mainObject back to that type.
        mainObject = ClipImageView(context, null, 0)
        (mainObject as ClipImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        // The view is laid out at once so that width and height are non-zero when the aspect angle
        // is computed: a square gives atan(1), about 0.785 radians.
        mainObject!!.layout(
            0, 0,
            canvasSize, canvasSize
        )
        aspectAngle =
            atan((mainObject!!.width / mainObject!!.height.toFloat())).toFloat()
        addView(mainObject)
        // updateGeometry runs after addView so the handler regions are built from the laid-out
        // child.
        updateGeometry()
        // A ViewGroup skips its own drawing by default; this turns it on so the layer's drawing
        // code runs.
        setWillNotDraw(false)
    }

    /**
     * After the base geometry is computed, builds two touch regions for edge handles when the
     * frame ratio is not fixed. Each region is the handler rectangle widened by its tolerances,
     * rotated with the image and moved to the midpoint of one edge of points. The right region
     * uses points 2..5 and the bottom region uses points 4..7; the bottom one swaps handler width
     * and height.
     */
    override fun updateGeometry() {
        super.updateGeometry()
        if(mainObject != null) {
            if (!frameSettings.fixedRatio) {
                // Only the sum is stored here; it is halved in the translate below. For example, x
                // values of 100 and 140 give 240, translated by 120.
                val p2x: Float = (points.get(2) + points.get(4))
                val p2y =
                    (points[3] + points[5]) / 2
                val p3x = (points[6] + points[4]) / 2
                val p3y = (points[7] + points[5]) / 2
                val mapMatrix = Matrix()
                // Rotation is applied before translation, so the handler rectangle turns about its
                // own centre and is then moved onto the edge midpoint.
                mapMatrix.preRotate(mainObject!!.rotation)
                mapMatrix.postTranslate(p2x / 2, p2y)

                val rect = RectF()
                val path = floatArrayOf(
                    -handlerWidth / 2f - handlerHorizontalTolerance,
                    -handlerHeight / 2f - handlerVerticalTolerance,
                    handlerWidth / 2f + handlerHorizontalTolerance,
                    -handlerHeight / 2f - handlerVerticalTolerance,
                    handlerWidth / 2f + handlerHorizontalTolerance,
                    handlerHeight / 2f + handlerVerticalTolerance,
                    -handlerWidth / 2f - handlerHorizontalTolerance,
                    handlerHeight / 2f + handlerVerticalTolerance
                )
                // Keeps the untransformed handler rectangle, without tolerance and centred on the
                // origin, for later use beside the rotated hit region.
                hHandlerRect.set(
                    -handlerWidth / 2f,
                    -handlerHeight / 2f,
                    handlerWidth / 2f,
                    handlerHeight / 2f
                )
                // Maps the four corners in place, so path now holds rotated, translated
                // coordinates in corner order.
                mapMatrix.mapPoints(path)

                val hPath = Path()
                hPath.reset()
                hPath.moveTo(path[0], path[1])
                hPath.lineTo(path[2], path[3])
                hPath.lineTo(path[4], path[5])
                hPath.lineTo(path[6], path[7])
                hPath.close()
                // The axis-aligned bounds of the rotated quad become the clip region, so
                // Region.setPath keeps the whole path.
                hPath.computeBounds(rect, true)

                rightHandlerRegion.setPath(
                    hPath, Region(
                        rect.left.toInt(),
                        rect.top.toInt(),
                        rect.right.toInt(),
                        rect.bottom.toInt()
                    )
                )

                val mapMatrix1 = Matrix()
                mapMatrix1.preRotate(mainObject!!.rotation)
                // Unlike the right handler, both coordinates here were already averaged, so the
                // midpoint is used directly.
                mapMatrix1.postTranslate(p3x, p3y)

                val rect1 = RectF()
                val vPath = floatArrayOf(
                    -handlerHeight / 2f - handlerVerticalTolerance,
                    -handlerWidth / 2f - handlerHorizontalTolerance,
                    handlerHeight / 2f + handlerVerticalTolerance,
                    -handlerWidth / 2f - handlerHorizontalTolerance,

                    handlerHeight / 2f + handlerVerticalTolerance,
                    handlerWidth / 2f + handlerHorizontalTolerance,

                    -handlerHeight / 2f - handlerVerticalTolerance,
                    handlerWidth / 2f + handlerHorizontalTolerance
                )
                vHandlerRect.set(
                    -handlerHeight / 2f,
                    -handlerWidth / 2f,
                    handlerHeight / 2f,
                    handlerWidth / 2f
                )
                // Same mapping as for the right handler, applied to the swapped-dimension
                // rectangle.
                mapMatrix1.mapPoints(vPath)

                val vHPath = Path()
                vHPath.reset()
                vHPath.moveTo(vPath[0], vPath[1])
                vHPath.lineTo(vPath[2], vPath[3])
                vHPath.lineTo(vPath[4], vPath[5])
                vHPath.lineTo(vPath[6], vPath[7])
                vHPath.close()
                vHPath.computeBounds(rect1, true)

                bottomHandlerRegion.setPath(
                    vHPath,
                    Region(
                        rect1.left.toInt(),
                        rect1.top.toInt(),
                        rect1.right.toInt(),
                        rect1.bottom.toInt()
                    )
                )

            }
        }
    }

    /**
     * Works in two phases. When styles.state is 1, the border is pushed into the image view and
     * the shadow and glow bitmaps are redrawn. On every call after that, the shadow and glow views
     * are repositioned so they follow the image's position and rotation.
     */
    override fun drawContent(canvas: Canvas){
        styles?.let {
            // state 1 marks the style views for re-rendering
            if(it.state == 1) {
                it.border?.let {
                    // The border is drawn by the image view itself, so only its properties are
                    // copied over.
                    val cv = it.layer.mainObject as ClipImageView
                    cv.showBorder = it.isActive
                    cv.borderColor = it.lineColor
                    cv.lineWidth = it.lineWidth
                    cv.invalidate()
                }
                it.shadow?.let {
                    if (it.isActive) {
                        // Created lazily and inserted at child index 0, so it is drawn beneath the
                        // image.
                        if (it.shadowImageView == null) {
                            it.shadowImageView = ImageView(it.context)
                            it.layer.addView(it.shadowImageView, 0)
                        }
                        it.shadowPaint.setColor(it.color)
                        it.shadowPaint.style = Paint.Style.FILL
                        it.shadowImageView?.apply {
                            alpha = it.alpha
                            visibility = ImageView.VISIBLE
                        }
                        // Image size on screen: the layout size times the layer's scale factors.
                        var x = it.layer.mainObject!!.width * it.layer.scaleFactorX
                        var y = it.layer.mainObject!!.height * it.layer.scaleFactorY
                        var scale = 0.5f
                        // Halves the working size until either side is 200 or less, and halves
                        // scale with it. For 1000x800: 500x400 at 0.25, then 250x200 at 0.125,
                        // where the loop stops. The recomputed size below is then 125x100, a
                        // quarter of the original. Without any halving, scale stays 0.5.
                        while (x > 200 && y > 200) {
                            x /= 2
                            y /= 2
                            scale /= 2
                        }
                        x = (it.layer.mainObject!!.width * it.layer.scaleFactorX * scale)
                        y = (it.layer.mainObject!!.height * it.layer.scaleFactorY * scale)

                        // The blur radius is scaled with the bitmap. The bitmap gets 5r extra on
                        // each axis, 2.5r per side, so the blur can spread past the image edges.
                        // Example: blurSize 20 at scale 0.125 gives r 2.5, and a 125x100 image
                        // becomes a 137x112 bitmap.
                        val r = (it.blurSize * scale)

                        val rect =
                            Rect(
                                0,
                                0,
                                (x + r * 5).toInt(),
                                (y + r * 5).toInt()
                            )
                        it.shadowImageView?.layout(
                            rect.left,
                            rect.top,
                            rect.right,
                            rect.bottom
                        )
                        val bitmap =
                            Bitmap.createBitmap(
                                (x + r * 5).toInt(),
                                (y + r * 5).toInt(),
                                Bitmap.Config.ARGB_8888
                            )

                        // Offsets by the 2.5r margin and scales to the reduced size, so the image
                        // is drawn centred in the padded bitmap.
                        val canvasX = Canvas(bitmap)
                        val lr = r * 2.5f
                        canvasX.translate(lr, lr)
                        canvasX.scale(
                            it.layer.scaleFactorX * scale,
                            it.layer.scaleFactorY * scale
                        )
                        if (it.layer.mainObject is TextView) {
                            (it.layer.mainObject as TextView).draw(canvasX)
                        } else {
                            it.layer.mainObject?.draw(canvasX)
                        }

                        // The matrix filter is applied to the drawn copy first; its output becomes
                        // the input image for the Gaussian blur.
                        val e = GPUImageColorMatrixFilter()
                        e.setColorMatrix(
                            floatArrayOf(
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                0f,
                                1f,
                            )
                        )

                        it.gpuImage.setImage(bitmap)
                        it.gpuImage.setFilter(e)
                        val colorTraint = it.gpuImage.getBitmapWithFilterApplied()
                        it.gpuImage.setImage(colorTraint)

                        val blur = GPUImageGaussianBlurFilter(r)
                        it.gpuImage.setFilter(blur)

                        it.shadowImageView?.apply {

                            // Scaling the view by 1/scale brings the small blurred bitmap back to
                            // screen size; scale 0.125 gives a factor of 8.
                            scaleX = 1 / scale
                            scaleY = 1 / scale.toFloat()

                            setImageBitmap(it.gpuImage.getBitmapWithFilterApplied())
                        }
                    } else {
                        it.shadowImageView?.visibility = ImageView.GONE
                    }
                }

                // Same construction as the shadow, except that no colour filter is applied and the
                // bitmap is kept on the style.
                it.radiance?.let {
                    if (it.isActive) {
                        if (it.radianceImageView == null) {
                            it.radianceImageView = ImageView(it.context)
                            it.layer.addView(it.radianceImageView, 0)
                        }
                        it.radianceImageView?.visibility = ImageView.VISIBLE
                        var x = it.layer.mainObject!!.width * it.layer.scaleFactorX
                        var y = it.layer.mainObject!!.height * it.layer.scaleFactorY
                        var scale = 0.5f
                        while (x > 200 && y > 200) {
                            x /= 2
                            y /= 2
                            scale /= 2
                        }
                        x = (it.layer.mainObject!!.width * it.layer.scaleFactorX * scale)
                        y = (it.layer.mainObject!!.height * it.layer.scaleFactorY * scale)
                        Log.i("RADIANCE", "%f %f | %f".format(x, y, scale))

                        val r = (it.blurSize * scale)

                        val rect =
                            Rect(
                                0,
                                0,
                                (x + r * 5).toInt(),
                                (y + r * 5).toInt()
                            )
                        it.radianceImageView?.layout(
                            rect.left,
                            rect.top,
                            rect.right,
                            rect.bottom
                        )

                        // The bitmap is stored on the radiance style rather than in a local value.
                        it.bitmap =
                            Bitmap.createBitmap(
                                (x + r * 5).toInt(),
                                (y + r * 5).toInt(),
                                Bitmap.Config.ARGB_8888
                            )
                        val canvasX = Canvas(it.bitmap!!)
                        val lr = r * 2.5f
                        canvasX.translate(lr, lr)
                        canvasX.scale(
                            it.layer.scaleFactorX * scale,
                            it.layer.scaleFactorY * scale
                        )
                        if (it.layer.mainObject is TextView) {
                            (it.layer.mainObject as TextView).draw(canvasX)
                        } else {
                            it.layer.mainObject?.draw(canvasX)
                        }

                        it.gpuImage.setImage(it.bitmap)
                        val blur = GPUImageGaussianBlurFilter(r)
                        it.gpuImage.setFilter(blur)

                        // Inside apply, it still refers to the radiance style, so its scaleX and
                        // scaleY enlarge the glow beyond the image. Scale 0.125 with style scale
                        // 1.2 gives a view scale of 9.6.
                        it.radianceImageView?.apply {
                            Log.i("RADIANCE", "%f %f".format(it.scaleX, it.scaleY))
                            scaleX = (1 / scale) * it.scaleX
                            scaleY = (1 / scale) * it.scaleY

                            setImageBitmap(it.gpuImage.getBitmapWithFilterApplied())
                        }
                    } else {
                        it.radianceImageView?.visibility = ImageView.GONE
                    }
                }
                // Marks the rebuild as done, so later draws only reposition the views until some
                // change sets state back to 1.
                it.state = 2
            }
            // Runs on every draw, keeping the shadow on the image after moves and rotations that
            // did not trigger a rebuild.
            it.shadow?.also {

                if (it.isActive) {
                    // The view is expected to exist here because an active shadow is created
                    // during the state-1 pass.
                    it.shadowImageView!!.apply {
                        visibility = ImageView.VISIBLE
                        // The 2.5r bitmap margin is 2.5 × blurSize in screen units once the view
                        // is scaled by 1/scale.
                        val dx: Float = it.blurSize * 2.5f
                        // Converts the negated degree rotation to radians (57.29578 degrees per
                        // radian).
                        val angle = -mainObject!!.rotation / 57.29578f
                        // Moves the view up-left by the margin, rotated to match the image, then
                        // adds the user offset. At rotation 0 with blurSize 20 this is the image's
                        // x minus 50 plus deltaX, and the same for y.
                        x = mainObject!!.x - (sin(angle) * dx + cos(angle) * dx) + it.deltaX
                        y = mainObject!!.y - (cos(angle) * dx - sin(angle) * dx) + it.deltaY

                        // Sharing the image's pivot and rotation makes the shadow turn about the
                        // same point as the image.
                        pivotX = mainObject!!.pivotX
                        pivotY = mainObject!!.pivotY

                        rotation = mainObject!!.rotation
                    }
                } else {
                    if (it.shadowImageView != null)
                        it.shadowImageView!!.visibility = ImageView.GONE
                }
            }

            it.radiance?.also {

                if (it.isActive) {
                    it.radianceImageView!!.apply {
                        visibility = ImageView.VISIBLE
                        alpha = it.alpha

                        // A glow scaled by the style factor about its centre grows by (1 − scale)
                        // × size / 2 on each side. Scale 1.2 on a 400-wide image gives −40.
                        val offsetX = ((1f - it.scaleX) * mainObject!!.width) / 2f
                        val offsetY = (1f - it.scaleY) * mainObject!!.height / 2f
                        val blurSize = it.blurSize.toFloat()
                        // Shift is the scaled blur margin plus the growth. With blurSize 20 and
                        // scale 1.2 that is 60 + 40 = 100, so at rotation 0 the glow moves 100
                        // left of the image.
                        val shiftX = it.scaleX * blurSize * 2.5f - offsetX
                        val shiftY = blurSize * it.scaleY * 2.5f - offsetY
                        val angle = -mainObject!!.rotation / 57.29578f

                        x = mainObject!!.x - (sin(angle) * shiftY + cos(angle) * shiftX) + it.deltaX
                        y = mainObject!!.y - (cos(angle) * shiftY - sin(angle) * shiftX) + it.deltaY

                        Log.i("RADIANCE_DRAW_MAIN", mainObject!!.width.toString()+" "+mainObject!!.height)
                        Log.i("RADIANCE_DRAW", offsetX.toString()+" "+offsetY+" "+it.scaleX.toString()+" "+it.scaleY.toString())
                        Log.i("RADIANCE_DRAW", it.deltaX.toString()+" "+it.deltaY.toString())
                        Log.i("RADIANCE_DRAW", shiftX.toString() +" "+shiftY.toString())
                        Log.i("RADIANCE_DRAW", x.toString()+" "+y.toString())

                        pivotX = mainObject!!.pivotX
                        pivotY = mainObject!!.pivotY

                        rotation = mainObject!!.rotation

                    }
                } else {
                    if (it.radianceImageView != null)
                        it.radianceImageView!!.visibility = ImageView.GONE
                }
            }
        }
    }

    /**
     * Has two modes. With drawable true, the image file is looked up under the app's files
     * directory as imageName/imageUrl, and the spec is applied once the load finishes. With
     * drawable false, the spec is applied to the bitmap already shown. custom controls whether the
     * styles are rebuilt from the spec.
     */
    fun applyLayerSpec(layerSpec: ImageLayerSpec?, loadCallback:(()->Unit)? = null, drawable: Boolean = true, custom: Boolean = true) {
        if (drawable) {
            layerSpec?.let {
                val dir = File(
                    TordetraApp.getAppContext().filesDir.toString(),
                    it.imageName
                )
                val file = File(dir, it.imageUrl)
                // The existence check runs on the IO dispatcher; loading and the callback go back
                // to the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    if (file.exists()) {
                        withContext(Dispatchers.Main) {
                            // imageName is passed as baseUrl, matching getImageLayerSpec, which
                            // writes baseUrl back as imageName.
                            loadImageFile(file, it.imageUrl, it.imageName, it, loadCallback)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // A missing file still invokes the callback, but no image is loaded
                            // and no spec is applied.
                            loadCallback?.invoke()
                        }
                    }
                }
            }
        } else {
            layerSpec?.let {
                // This path requires a bitmap to be set already; a null bitmap throws here.
                val bitmap: Bitmap = (mainObject as ClipImageView).bitmap!!
                val resizeToFit = resizeToFit(canvasWidth, canvasHeight, bitmap)

                it.frameShape?.let { shape ->
                    val settings = ImageFrameSettings.instance.findFrame(shape, it.cornerRadius)
                    // For shape 2 the frame's ratio comes from the spec's size, width over height:
                    // 300x150 gives 2.
                    if (settings != null && settings.shape == 2) {
                        settings.aspectRatio = it.size[0] / it.size[1]
                    }
                    if (settings != null) this.frameSettings = settings
                }

                if (custom) {
                    it.styles?.let { specStyles ->
                        styles = LayerStyles(context, this@ImageLayer)

                        specStyles.border?.let { spec ->
                            val border = BorderStyle(context, this@ImageLayer).also { st ->
                                st.isActive = spec.isActive
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse.
                                st.lineColor = Color.parseColor(spec.lineColor)
                                st.lineWidth = spec.lineWidth.toFloat()
                            }
                            styles!!.border = border
                        }

                        specStyles.dropShadow?.let { spec ->
                            val shadow = ShadowStyle(context, this@ImageLayer).also { st ->
                                st.isActive = spec.isActive
                                st.color = Color.parseColor(spec.color)
                                st.blurSize = spec.blurSize
                                st.alpha = spec.alpha
                                st.deltaX = spec.deltaX
                                st.deltaY = spec.deltaY
                            }
                            styles!!.shadow = shadow
                        }

                        specStyles.radiance?.let { spec ->
                            val radiance = RadianceStyle(context, this@ImageLayer).also { st ->
                                st.isActive = spec.isActive
                                st.blurSize = spec.blurSize
                                st.alpha = spec.alpha
                                st.deltaX = spec.deltaX
                                st.deltaY = spec.deltaY
                                st.scaleX = spec.scaleX
                                st.scaleY = spec.scaleY
                                Log.i("RADIANCE_STYLE", "${spec.scaleX} ${spec.scaleY}")
                            }
                            styles!!.radiance = radiance
                        }
                    }
                }
                // With a ratio set, the spec's size is matched along one side of the fitted
                // bitmap. A frame ratio wider than the bitmap's matches width; otherwise height is
                // matched. Ratio 1 against a 1600x900 bitmap (1.78) matches height: size[1] /
                // fitted height.
                if (frameSettings.aspectRatio != null) {
                    applyFrameSettings(frameSettings)
                    val scl: Float =
                        if (frameSettings.aspectRatio!! > bitmap.width.toFloat() / bitmap.height) it.size[0] / resizeToFit.width else it.size[1] / resizeToFit.height
                    onMoved(scl, scl)
                } else {
                    // Without a ratio, the width alone sets a uniform scale, and the rounded clip
                    // uses the frame's corner radius or 0.
                    val scl: Float =
                        it.size[0] / resizeToFit.width
                    onMoved(scl, scl)
                    (mainObject as ClipImageView).setRoundedClip((frameSettings.cornerRadius ?: 0f))
                }
                // Rotation, position and alpha are applied after scaling, because onMoved shifts x
                // and y while keeping the image centred.
                val rotation = it.rotation
                mainObject!!.rotation = rotation
                mainObject!!.x = it.position[0]
                mainObject!!.y = it.position[1]
                mainObject!!.alpha = it.alpha
                (mainObject as ClipImageView).updateShader()
            } ?: applyFrameSettings(
                frameSettings
            )
            // Runs in both branches, after the spec or the default frame has been applied.
            updateGeometry()
            styles?.state = 1
        }
    }

    /**
     * The target applies the spec with drawable false, so applying it does not start another file
     * load, and only then calls the caller's callback. Picasso fits the image inside width ×
     * height and never enlarges it, so a 1000x500 source stays 1000x500 and a 4320x2160 source
     * becomes 2160x1080.
     */
    fun loadImage(uri: Uri?, localImageUrl: String, baseUrl: String?, layerSpec: ImageLayerSpec? = null, loadCallback: (() -> Unit)? = null, width: Int = 2160, height: Int = 2160) {
        imageTarget = ImageTarget(this@ImageLayer, false, {
            applyLayerSpec(layerSpec, null, false)
            loadCallback?.invoke()
        })
        this.imageUrl = localImageUrl
        this.baseUrl = baseUrl
        Picasso.get().setLoggingEnabled(true)
        Log.i("LOAD_IMAGE", "SET_IMAGE")
        val request = Picasso.get().load(uri)
        request.resize(width, height)
        request.centerInside()
        request.onlyScaleDown()
        // The target is stored in imageTarget before into() so it stays referenced during the
        // load.
        request.into(imageTarget)
    }

    fun loadImageFile(file: File, localImageUrl: String, baseUrl: String, layerSpec: ImageLayerSpec? = null, loadCallback: (() -> Unit)? = null) {
        val fileUri = Uri.fromFile(file)
        loadImage(fileUri, localImageUrl, baseUrl, layerSpec, loadCallback)
    }

    /**
     * Sets a new scale while keeping the image centred. The corner at points[4..5] is read before
     * and after the geometry update, and the view moves by half that change. If that x grows from
     * 400 to 500, x moves left by 50.
     */
    override fun onMoved(scaleX: Float, scaleY: Float) {
        val oldHandlersDX: Float = points[4]
        val oldHandlersDY: Float = points[5]
        mainObject!!.scaleX = scaleX
        mainObject!!.scaleY = scaleY
        this.scaleFactorX = scaleX
        this.scaleFactorY = scaleY
        mainObject!!.measure(0, 0)
        updateGeometry()
        val handlersDXD: Float = points[4]
        val handlersDYD: Float = points[5]
        mainObject!!.x = (oldHandlersDX - handlersDXD) / 2 + mainObject!!.x
        mainObject!!.y = (oldHandlersDY - handlersDYD) / 2 + mainObject!!.y
        if (mainObject is ClipImageView) {
            (mainObject as ClipImageView).updateShader()
            // byResize is false here so that applyFrameSettings does not call onResized and
            // fitToCanvas again.
            applyFrameSettings(frameSettings, false)
        }
        styles?.state = 1
        mainObject!!.invalidate()
    }

    /**
     * Turns a handle resize into a direct layout size: scale goes back to 1, the frame ratio
     * becomes width/height, and the clip path is rebuilt for the new size. Negative sizes are
     * ignored.
     */
    override fun onResized(width: Float, height: Float) {
        if (width < 0 || height < 0) return
        val f: ClipImageView = mainObject as ClipImageView
        var size: Size = Size(round(width).toInt(), round(height).toInt())
        frameSettings.aspectRatio = width / height
        this.aspectAngle = atan((frameSettings.aspectRatio!!)).toFloat()
        f.scaleX = 1f
        f.scaleY = 1f
        scaleFactorX = 1f
        scaleFactorY = 1f
        f.layout(
            0,
            0,
            size.width,
            size.height
        )
        // scaleFactorX was just reset to 1, so the corner radius is passed as is.
        val x = ImageFrameSettings.instance.createFramePath(
            size,
            frameSettings.shape,
            frameSettings.cornerRadius?.let { s -> s / scaleFactorX }
        )
        f.applyClipPath(x!!)
        mainObject!!.measure(0, 0)
        f.updateShader()
        styles?.state = 1
        f.invalidate()
    }

    /**
     * Reshapes the image view to the frame's ratio inside its base size and keeps the visual
     * centre in place. Base 1000x800 with ratio 1 gives 800x800, and ratio 2 gives 1000x500. When
     * byResize is true, a shape-2 frame is then turned into an explicit size and refitted.
     */
    fun applyFrameSettings(frameSettings: ImageFrameSettings.FrameSettings, byResize: Boolean = true) {
        if (mainObject is ClipImageView) {
            val f: ClipImageView = mainObject as ClipImageView
            var size: Size = Size(f.baseSize.width, f.baseSize.height)
            this.frameSettings = frameSettings
            if (frameSettings.aspectRatio != null) {
                size = if (size.width / size.height.toFloat() > frameSettings.aspectRatio!!) {
                    Size((size.height * frameSettings.aspectRatio!!).toInt(), size.height)
                } else {
                    Size(size.width, (size.width / frameSettings.aspectRatio!!).toInt())
                }
            }

            val x = ImageFrameSettings.instance
                .createFramePath(
                    size,
                    frameSettings.shape,
                    frameSettings.cornerRadius?.let { s -> s / scaleFactorX }
                )

            // The shift that keeps the centre is half the size change times the scale, rotated by
            // the image's angle. At rotation 0 this is x += (width − newWidth) × sx / 2, and
            // likewise for y.
            val ox = -mainObject!!.rotation / 57.29578f
            val px = mainObject!!.x
            val cx = (mainObject!!.width - size.width) * scaleFactorX / 2
            mainObject!!.x = (mainObject!!.height - size.height) * scaleFactorY / 2 * sin(ox) +
                    cx * cos(ox) + px
            val py = mainObject!!.y
            mainObject!!.y = (mainObject!!.height - size.height) * scaleFactorY / 2 * cos(ox) -
                    (mainObject!!.width - size.width) * scaleFactorX / 2 * sin(ox) + py
            // Shape 0 keeps the current layout and only rounds the corners; other shapes are laid
            // out at the new size and clipped to the generated path.
            if (frameSettings.shape == 0) {
                aspectAngle = atan(f.baseSize.width / f.baseSize.height.toFloat())!!
                frameSettings.cornerRadius?.let { r ->
                    (mainObject as ClipImageView).setRoundedClip(r / scaleFactorX)
                }

            } else {
                mainObject!!.layout(
                    0,
                    0,
                    size.width,
                    size.height
                )
                with(mainObject as ClipImageView)
                {
                    applyClipPath(x!!)
                }
                aspectAngle = atan(
                    frameSettings.aspectRatio ?: (f.baseSize.width / f.baseSize.height.toFloat())
                )
            }
            f.scaleX = scaleFactorX
            f.scaleY = scaleFactorY
            // onResized resets the scale to 1 at the on-screen size; fitToCanvas then splits that
            // size back into a layout and scale factors.
            if (byResize && frameSettings.shape == 2) {
                onResized(
                    f.width.toFloat() * scaleFactorX,
                    f.height.toFloat() * scaleFactorY
                )

                fitToCanvas()
            }
            updateGeometry()
            f.updateShader()
            styles?.state = 1
            f.invalidate()
            invalidate()
            // The parent is asked to lay out again because the child's size may have changed.
            if (parent != null) {
                parent.requestLayout()
            }
        }
    }

    /**
     * Rewrites the current layout as a layout capped at the base size on the constraining side,
     * plus matching scale factors. A 1200x600 layout with a 1000x1000 base is wider than the base
     * ratio, so it becomes a 1000x500 layout at scale 1.2 on both axes, apart from rounding.
     * Nothing is changed unless both sides are positive.
     */
    fun fitToCanvas() {
        val f = mainObject as ClipImageView

        val fScaled: Float =
            f.width / f.height.toFloat()
        aspectAngle = atan(fScaled!!).toFloat()
        var implWidth: Int
        var implHeight: Int
        if (f.width > 0 && f.height > 0) {
            if (f.width / f.height.toFloat() >
                f.baseSize.width / f.baseSize.height.toFloat()
            ) {
                implWidth = f.baseSize.width
                implHeight =
                    round(f.baseSize.width / fScaled).toInt()
                scaleFactorX =
                    f.width.toFloat() / f.baseSize.width.toFloat()
                scaleFactorY =
                    f.height.toFloat() / implHeight.toFloat()
                f.scaleX = scaleFactorX
                f.scaleY = scaleFactorY
                f.layout(0, 0, implWidth, implHeight)
            } else {
                implHeight = f.baseSize.height
                implWidth =
                    round(fScaled * f.baseSize.height).toInt()
                scaleFactorY =
                    f.height.toFloat() / f.baseSize.height.toFloat()
                scaleFactorX =
                    f.width.toFloat() / implWidth.toFloat()
                f.scaleX = scaleFactorX
                f.scaleY = scaleFactorY
                f.layout(0, 0, implWidth, implHeight)
            }
            val size: Size = Size(f.width, f.height)
            Log.i("END_HV", "${f.width.toFloat()} ${f.height}")
            val x = ImageFrameSettings.instance
                .createFramePath(
                    size,
                    frameSettings.shape,
                    frameSettings.cornerRadius?.let { s -> s / scaleFactorX }
                )
            f.applyClipPath(x!!)
            // The layer is measured again after the child's layout and scale change.
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            f.updateShader()
            styles?.state = 1
            f.invalidate()
        }
    }

    /**
     * The keepAspect target places the new bitmap in the current on-screen box instead of centring
     * it. The frame settings are then re-applied to the new image.
     */
    fun replaceImage(fileUri: Uri, localImageUrl: String, baseUrl: String, width: Int, height: Int, skipFrame: Boolean) {
        replaceImageTarget = ImageTarget(this@ImageLayer, true, { applyFrameSettings(frameSettings) }, skipFrame)
        this.imageUrl = localImageUrl
        this.baseUrl = baseUrl
        Picasso.get().setLoggingEnabled(true)
        val request = Picasso.get().load(fileUri)
        request.resize(width, height)
        request.centerInside()
        request.onlyScaleDown()
        request.into(replaceImageTarget)
    }

    /**
     * Reloads the stored file at its displayed size, base size times scale, so Picasso decodes it
     * at the resolution actually shown. baseUrl and imageUrl must both be set.
     */
    fun reloadImage() {
        val f = mainObject as ClipImageView
        val fileUri = Uri.fromFile(
            File(
                File(
                    TordetraApp.getAppContext()
                        .filesDir
                        .toString(), baseUrl!!
                ),
                imageUrl!!
            )
        )
        imageUrl?.let {
            replaceImage(
                fileUri,
                it,
                baseUrl!!,
                (f.baseSize.width * scaleFactorX).toInt(),
                (f.baseSize.height * scaleFactorY).toInt(),
                true
            )
        }
    }

    /**
     * Decodes on the calling thread. A stream BitmapFactory cannot decode gives null, and the !!
     * below then throws.
     */
    fun setImage(inputStream: InputStream) {
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val width = mainObject!!.width
        val height = mainObject!!.height
        aspectAngle = atan(bitmap!!.width / bitmap.height.toFloat())
        (mainObject as ClipImageView).setImageBitmap(bitmap)
        println("$canvasHeight $canvasWidth ${bitmap.width}")
        val resizeToFit = resizeToFit(canvasWidth, canvasHeight, bitmap)
        // Centres the fitted size on the canvas: a 1000-wide canvas with a 600-wide fit gives x
        // 200.
        val dx = (canvasWidth - resizeToFit.width) / 2f
        val dy = (canvasHeight - resizeToFit.height) / 2f
        mainObject!!.x = dx
        mainObject!!.y = dy
        applyFrameSettings(frameSettings)
        updateGeometry()
        styles?.state = 1
    }

    /**
     * Styles are rebuilt only when none exist or they differ from the stored state. The image is
     * reloaded from disk only when its url differs from the one currently shown.
     */
    override fun onLayerState(layerState: LayerState) {
        val l1 = layerState.layerSpec as ImageLayerSpec

        stateStamp = layerState.stateStamp
        val current = styles
        val custom: Boolean
        if (current != null) {
            custom = !current.compare(l1.styles)
            Log.i("APPLY_STYLES", "EQ: " + current.compare(l1.styles))
        } else {
            custom = true
        }
        Log.i("APPLY_STYLES", custom.toString())
        applyLayerSpec(l1, null, l1.imageUrl != imageUrl, custom)
    }

    override val layerState: LayerState
        get() = LayerState(layerId.toString(), isSelected, getImageLayerSpec(), stateStamp)

    /**
     * Captures the view as a spec: size is the layout size times the scale factors, and position
     * is the view's x and y. baseUrl, imageUrl and the frame's corner radius must be non-null.
     */
    fun getImageLayerSpec(): ImageLayerSpec {
        val layerSpec = ImageLayerSpec()

        var position = ArrayList<Float>(2)
        for(i in 0 until 2) position.add(0f)
        var size = ArrayList<Float>(2)
        for(i in 0 until 2) size.add(0f)

        with(mainObject as ClipImageView) {
            size[0] = (width.toFloat() * scaleFactorX)
            size[1] = (height.toFloat() * scaleFactorY)
        }

        position[0] = mainObject!!.x
        position[1] = mainObject!!.y

        layerSpec.imageName = baseUrl!!
        layerSpec.imageUrl = imageUrl!!
        layerSpec.position = position
        layerSpec.size = size
        layerSpec.rotation = mainObject!!.rotation

        layerSpec.alpha = mainObject!!.alpha
        // Stored lowercase; applyLayerSpec passes it back to findFrame.
        layerSpec.frameShape = frameSettings.identifier.lowercase()
        layerSpec.cornerRadius = frameSettings.cornerRadius!!
        styles?.let { sts ->
            layerSpec.styles = ImageLayerSpec.ImageStyles().also { sp ->
                sts.border?.let { st ->
                    sp.border = ImageLayerSpec.BorderStyle().also { sp ->
                        sp.isActive = st.isActive
                        // Keeps only the RGB bits as six hex digits, so 0x80FF0000 becomes
                        // "#FF0000" and the alpha is dropped.
                        sp.lineColor = "#%06X".format(0xFFFFFF and st.lineColor)
                        sp.lineWidth = st.lineWidth.toInt()
                    }
                }
                sts.shadow?.let { st ->
                    sp.dropShadow = ImageLayerSpec.DropShadowStyle().also { sp ->
                        sp.isActive = st.isActive
                        sp.color = "#%06X".format(0xFFFFFF and st.color)
                        sp.alpha = st.alpha
                        sp.blurSize = st.blurSize
                        sp.deltaX = st.deltaX
                        sp.deltaY = st.deltaY
                    }
                }
                sts.radiance?.let { st ->
                    sp.radiance = ImageLayerSpec.RadianceStyle().also { sp ->
                        sp.isActive = st.isActive
                        sp.alpha = st.alpha
                        sp.blurSize = st.blurSize
                        sp.deltaX = st.deltaX
                        sp.deltaY = st.deltaY
                        sp.scaleX = st.scaleX
                        sp.scaleY = st.scaleY
                    }
                }
            }
        }

        return layerSpec
    }

    /**
     * Receives Picasso results for a layer. keepAspect false centres the fitted bitmap on the
     * canvas. keepAspect true fits it into the layer's existing box, and skipFrame routes shape-0
     * frames into the scaling branch. Failures only print, so onLoaded never runs after an error.
     */
    class ImageTarget(
        var  layer: ImageLayer,
        var keepAspect: Boolean = false,
        var onLoaded: (()->Unit)? = null,
        val skipFrame: Boolean = false
    ) : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            println("Picasso Prepare Load")
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            println("Picasso Error ${e?.message} $e")
        }

        /**
         * width and height are read before the new bitmap is set, so they describe the previous
         * image's layout.
         */
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val width = layer.mainObject!!.width
            val height = layer.mainObject!!.height
            layer.aspectAngle = atan((bitmap.width / bitmap.height.toFloat())).toFloat()
            (layer.mainObject as ClipImageView).setImageBitmap(bitmap)

            val resizeToFit = layer.resizeToFit(
                layer.canvasWidth, layer.canvasHeight, bitmap
            )

            val dx = (layer.canvasWidth - resizeToFit.width) / 2f
            val dy = (layer.canvasHeight - resizeToFit.height) / 2f
            if (keepAspect) {
                val f: ImageFrameSettings.FrameSettings = layer.frameSettings

                if (!skipFrame && f.shape == 0) {
                    // For shape 0 the position moves by half the size difference, scaled, so the
                    // new image is centred where the old one was.
                    layer.mainObject!!.x += (width - resizeToFit.width) * layer.scaleFactorX / 2
                    layer.mainObject!!.y += (height - resizeToFit.height) * layer.scaleFactorY / 2
                } else {
                    // The new image is scaled to match the old displayed width when its fitted
                    // ratio is no wider than the frame's, and the old height otherwise. An old
                    // view 1000 wide at scale 0.5 with an 800-wide fit gives 0.625. Shape 0 with
                    // skipFrame always matches height.
                    if (f.shape != 0 && !((resizeToFit.width.toFloat() / resizeToFit.height) > f.aspectRatio!!)) {
                        layer.onMoved(
                            width * layer.scaleFactorX / resizeToFit.width,
                            width * layer.scaleFactorX / resizeToFit.width
                        )
                    } else {
                        layer.onMoved(
                            height * layer.scaleFactorY / resizeToFit.height,
                            height * layer.scaleFactorY / resizeToFit.height
                        )
                    }
                }
            } else {
                layer.mainObject!!.x = dx
                layer.mainObject!!.y = dy
            }

            layer.updateGeometry()
            layer.styles?.state = 1
            // onLoaded runs last, after geometry and style state are updated.
            onLoaded?.invoke()
        }

    }
}
