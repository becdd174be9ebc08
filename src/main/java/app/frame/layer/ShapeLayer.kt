/*
 * Hosts a ShapeObject inside a SelectorLayout and keeps its laid-out size, path, scale factors,
 * position and aspectAngle consistent as the user moves, resizes or reshapes it. Moving only
 * changes view scale, while resizing and reshaping re-lay the object and rebuild its path from
 * ShapeSettingsHolder, with resizing resetting scale to 1. The layer converts to and from
 * RectangleLayerSpec: getShapeLayerSpec captures scaled size, position, colour and shape, and
 * applyRectangleSpec, reached through onLayerState, restores them. Moves, resizes and spec loads
 * end with super.updateGeometry so the selector refreshes from the new geometry.
 */
package app.frame.layer

import android.content.Context
import android.graphics.RectF
import android.util.Size
import app.design.ShapeSettingsHolder
import app.posteditor.async.LayerState
import app.posteditor.async.RectangleLayerSpec
import clipview.ShapeObject
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

class ShapeLayer(context: Context) : SelectorLayout(context, -1, -1) {

    /**
     * Default settings used until setShape or applyRectangleSpec replaces them; applyRectangleSpec
     * uses the same values as its fallback.
     */
    var shapeSettings: ShapeSettingsHolder.ShapeSettings =
        ShapeSettingsHolder.ShapeSettings("rectangle", "Rectangle", null, 2, 1.3333334f, false, true, 0.0f)

    init {
        val clipShape = ShapeObject(context)
        mainObject = clipShape
        rightHandlerArea = RectF()
        bottomHandlerArea = RectF()
        val clip = mainObject!!
        // The object is laid out 640 by 640 before setShape runs, because setShape derives its
        // size from the current width and height; aspectAngle starts at atan(1), about 0.785.
        clip.layout(0, 0, 640, 640)
        aspectAngle = atan(clipShape.width.toFloat()/clipShape.height)
        addView(mainObject)
        super.updateGeometry()
        val mainObject = mainObject
        setWillNotDraw(false)
        setShape(shapeSettings)
    }

    override fun onMoved(scaleX: Float, scaleY: Float) {
        // Values at points indices 4 and 5 are read before and after updateGeometry, and x and y
        // then move by half of each change so the scaled object stays centred, e.g. a change from
        // 100 to 140 shifts x by -20.
        val originalWidth = points[4]
        val originalHeight = points[5]
        mainObject!!.scaleX = scaleX
        mainObject!!.scaleY = scaleY

        scaleFactorX = scaleX
        scaleFactorY = scaleY
        mainObject!!.measure(0,0)
        super.updateGeometry()
        val mainObject = mainObject
        val refreshedWidth = points[4]
        val refreshedHeight = points[5]

        mainObject!!.x = mainObject!!.x + (originalWidth - refreshedWidth) / 2
        mainObject!!.y = mainObject!!.y + (originalHeight - refreshedHeight) / 2
        mainObject!!.invalidate()
    }

    override fun onResized(width: Float, height: Float) {
        val originalWidth = points[4]
        val originalHeight = points[5]
        val clip = mainObject!! as ShapeObject

        // Negative sizes are clamped to 0 before the layout and the path are built.
        val clampedWidth = width.toInt().let { if (it < 0) 0 else it }
        val clampedHeight = height.toInt().let { if (it < 0) 0 else it }
        clip.layout(0,0, clampedWidth, clampedHeight)
        clip.setActivePath(ShapeSettingsHolder.instance.createShapePath(Size(clampedWidth, clampedHeight), shapeSettings.shapeType, shapeSettings.cornerRadius))

        // The new size is baked into the layout, so view scale resets to 1.
        scaleFactorX = 1f
        scaleFactorY = 1f
        clip.scaleX = 1f
        clip.scaleY = 1f

        aspectAngle = atan(clampedWidth.toFloat()/clampedHeight)
        mainObject!!.measure(0,0)
        super.updateGeometry()
        val mainObject = mainObject
    }


    fun applyRectangleSpec(shapeLayerSpec: RectangleLayerSpec) {
        var shapeSettings = ShapeSettingsHolder.instance.findShape(shapeLayerSpec.shape, shapeLayerSpec.cornerRadius)
        val width = shapeLayerSpec.size[0].toFloat().toInt()
        val height = shapeLayerSpec.size[1].toFloat().toInt()
        val clip = mainObject as ShapeObject
        scaleFactorY = 1f
        scaleFactorX = 1f

        if (ShapeSettingsHolder.instance.findShape(shapeLayerSpec.shape, shapeLayerSpec.cornerRadius) == null) {
            shapeSettings = ShapeSettingsHolder.ShapeSettings("rectangle", "Rectangle", null, 2, 1.3333334f, false, true, 0.0f)
        }
        // For shapeType 2 the aspect ratio comes from the spec size, e.g. size [300, 150] gives
        // 2.0.
        if(shapeSettings!!.shapeType == 2){
                shapeSettings.aspectRatio = 1f * shapeLayerSpec.size[0] / shapeLayerSpec.size[1]
        }
        // setShape shifts the position for its own fitted size, but the layout, path and position
        // below are then overwritten from the spec.
        setShape(shapeSettings)
        clip.layout(0, 0, width, height)
        clip.setActivePath(ShapeSettingsHolder.instance.createShapePath(Size(width, height), this.shapeSettings.shapeType, this.shapeSettings.cornerRadius))
        clip.scaleX = scaleFactorX
        clip.scaleY = scaleFactorY

        clip.fillColor = android.graphics.Color.parseColor(shapeLayerSpec.color)
        clip.cornerRadius = shapeLayerSpec.cornerRadius
        mainObject?.x = shapeLayerSpec.position[0].toFloat()
        mainObject?.y = shapeLayerSpec.position[1].toFloat()
        mainObject?.rotation = shapeLayerSpec.rotation
        mainObject?.alpha = shapeLayerSpec.alpha

        super.updateGeometry()
        mainObject
        clip.invalidate()
    }

    fun getShapeLayerSpec(): RectangleLayerSpec {
        val layerSpec = RectangleLayerSpec()
        val size = MutableList(2) { 0f }
        val position = MutableList(2) { 0f }
        val clip = mainObject as ShapeObject
        // Recorded size is the laid-out size times the current scale factors, so a 200-wide object
        // at scale 1.5 records 300.
        size[0] = clip.width * scaleFactorX
        size[1] = clip.height * scaleFactorY

        position[0] = mainObject!!.x
        position[1] = mainObject!!.y
        layerSpec.position = position
        // The alpha byte is masked off, e.g. 0x80FF0000 becomes "#FF0000"; transparency travels
        // separately in alpha.
        layerSpec.color = "#%06X".format(clip.fillColor and 0xFFFFFF)
        layerSpec.size = size
        layerSpec.rotation = mainObject!!.rotation
        layerSpec.shape = shapeSettings.identifier
        layerSpec.cornerRadius = clip.cornerRadius
        layerSpec.alpha = mainObject!!.alpha
        return layerSpec
    }

    fun setShape(shapeSettings: ShapeSettingsHolder.ShapeSettings) {
        // A copy is stored in this.shapeSettings, while the rest of this method reads the
        // argument.
        this.shapeSettings = ShapeSettingsHolder.ShapeSettings.copy(shapeSettings, null, null, null, 0, null, null, false, null, 255)
        val clip = mainObject as ShapeObject
        // The shape is fitted inside a square of the larger current side: with side 640 and ratio
        // 1.3333334 the result is 640 by 480, and with ratio 0.5 it is 320 by 640.
        val side = if (clip.width > clip.height) clip.width else clip.height
        var actualSize = Size(side, side)
        if(shapeSettings.aspectRatio != null ) {
            val aspectRatio = 1f * actualSize!!.getWidth() / actualSize!!.getHeight()
            val shapeAspectRatio = shapeSettings.aspectRatio!!
            actualSize = if (aspectRatio > shapeAspectRatio){
                android.util.Size((shapeAspectRatio * actualSize.height).toInt(), actualSize.height)
            } else{
                android.util.Size(actualSize.width , (actualSize.width / shapeAspectRatio).toInt())
            }
        }
        // View rotation is in degrees; dividing by 57.29578 converts it to radians, negated for
        // the offset below.
        val rotation = -mainObject!!.rotation / 57.29578f
        // shift the view so the resized shape keeps its centre, taking the rotation into account
        mainObject!!.x = mainObject!!.x + scaleFactorX * (mainObject!!.width - actualSize.width) / 2 * cos(rotation.toDouble()).toFloat() + scaleFactorY * (mainObject!!.height - actualSize.height) /2 * sin(rotation.toDouble()).toFloat()
        mainObject!!.y = mainObject!!.y + scaleFactorY * (mainObject!!.height - actualSize.height) / 2 * cos(rotation.toDouble()).toFloat() - scaleFactorX * (mainObject!!.width - actualSize.width) /2 * sin(rotation.toDouble()).toFloat()
        // Layout comes after the position shift, so the shift uses the width and height from
        // before this call.
        clip.layout(0, 0, actualSize.width, actualSize.height )
        clip.setActivePath(ShapeSettingsHolder.instance.createShapePath(actualSize, shapeSettings.shapeType, shapeSettings.cornerRadius))
        clip.scaleX = scaleFactorX
        clip.scaleY = scaleFactorY
        shapeSettings.cornerRadius?.let { clip.cornerRadius = it }

        // aspectAngle uses the settings' ratio when set, otherwise the fitted size's ratio.
        aspectAngle = (atan(shapeSettings.aspectRatio ?: (actualSize.width.toFloat() / actualSize.height)))
        clip.invalidate()
        parent?.requestLayout()
    }

    override fun onLayerState(layerState: LayerState) {
        // The stamp is stored before the spec is applied, and the spec is cast to
        // RectangleLayerSpec.
        stateStamp = layerState.stateStamp
        applyRectangleSpec(layerState.layerSpec as RectangleLayerSpec)
    }

    override val layerState: LayerState
        get() = LayerState(layerId.toString(), isSelected(), getShapeLayerSpec(), stateStamp)

    override fun updateGeometry() {
        super.updateGeometry()
        val mainObject = mainObject
    }
}
