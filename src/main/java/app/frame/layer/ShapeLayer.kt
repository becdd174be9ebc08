package app.frame.layer

import android.content.Context
import android.graphics.RectF
import android.util.Size
import app.frame.shape.ShapeSettingsHolder
import app.posteditor.async.LayerState
import app.posteditor.async.RectangleLayerSpec
import clipview.ShapeObject
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

class ShapeLayer(context: Context) : SelectorLayout(context, -1, -1) {

    var shapeSettings: ShapeSettingsHolder.ShapeSettings =
        ShapeSettingsHolder.ShapeSettings("rectangle", "Rectangle", null, 2, 1.3333334f, false, true, 0.0f)

    init {
        val clipShape = ShapeObject(context)
        setMainObject(clipShape)
        setRightHandlerArea(RectF())
        setBottomHandlerArea(RectF())
        val clip = getMainObject()!!
        clip.layout(0, 0, 640, 640)
        setAspectAngle(atan(clipShape.width.toFloat()/clipShape.height))
        addView(getMainObject())
        super.updateGeometry()
        val mainObject = getMainObject()
        setWillNotDraw(false)
        setShape(shapeSettings)
    }

    override fun onMoved(scaleX: Float, scaleY: Float) {
        val originalWidth = getPoints()[4]
        val originalHeight = getPoints()[5]
        getMainObject()!!.scaleX = scaleX
        getMainObject()!!.scaleY = scaleY

        setScaleFactorX(scaleX)
        setScaleFactorY(scaleY)
        getMainObject()!!.measure(0,0)
        super.updateGeometry()
        val mainObject = getMainObject()
        val refreshedWidth = getPoints()[4]
        val refreshedHeight = getPoints()[5]

        getMainObject()!!.x = getMainObject()!!.x + (originalWidth - refreshedWidth) / 2
        getMainObject()!!.y = getMainObject()!!.y + (originalHeight - refreshedHeight) / 2
        getMainObject()!!.invalidate()
    }

    override fun onResized(width: Float, height: Float) {
        val originalWidth = getPoints()[4]
        val originalHeight = getPoints()[5]
        val clip = getMainObject()!! as ShapeObject

        val clampedWidth = width.toInt().let { if (it < 0) 0 else it }
        val clampedHeight = height.toInt().let { if (it < 0) 0 else it }
        clip.layout(0,0, clampedWidth, clampedHeight)
        clip.setActivePath(ShapeSettingsHolder.createPath(Size(clampedWidth, clampedHeight), shapeSettings.shapeType, shapeSettings.cornerRadius))

        setScaleFactorX(1f)
        setScaleFactorY(1f)
        clip.scaleX = 1f
        clip.scaleY = 1f

        setAspectAngle(atan(clampedWidth.toFloat()/clampedHeight))
        getMainObject()!!.measure(0,0)
        super.updateGeometry()
        val mainObject = getMainObject()
    }


    fun applyRectangleSpec(shapeLayerSpec: RectangleLayerSpec) {
        var shapeSettings = ShapeSettingsHolder.findShapeSettings(shapeLayerSpec.shape, shapeLayerSpec.cornerRadius)
        val width = shapeLayerSpec.size[0].toFloat().toInt()
        val height = shapeLayerSpec.size[1].toFloat().toInt()
        val clip = getMainObject() as ShapeObject
        setScaleFactorY(1f)
        setScaleFactorX(1f)

        if (ShapeSettingsHolder.findShapeSettings(shapeLayerSpec.shape, shapeLayerSpec.cornerRadius) == null) {
            shapeSettings = ShapeSettingsHolder.ShapeSettings("rectangle", "Rectangle", null, 2, 1.3333334f, false, true, 0.0f)
        }
        if(shapeSettings!!.shapeType == 2){
                shapeSettings.aspectRatio = 1f * shapeLayerSpec.size[0] / shapeLayerSpec.size[1]
        }
        setShape(shapeSettings)
        clip.layout(0, 0, width, height)
        clip.setActivePath(ShapeSettingsHolder.createPath(Size(width, height), this.shapeSettings.shapeType, this.shapeSettings.cornerRadius))
        clip.scaleX = scaleFactorX
        clip.scaleY = scaleFactorY

        clip.fillColor = android.graphics.Color.parseColor(shapeLayerSpec.color)
        clip.cornerRadius = shapeLayerSpec.cornerRadius
        getMainObject()?.x = shapeLayerSpec.position[0].toFloat()
        getMainObject()?.y = shapeLayerSpec.position[1].toFloat()
        getMainObject()?.rotation = shapeLayerSpec.rotation
        getMainObject()?.alpha = shapeLayerSpec.alpha

        super.updateGeometry()
        getMainObject()
        clip.invalidate()
    }

    fun getShapeLayerSpec(): RectangleLayerSpec {
        val layerSpec = RectangleLayerSpec()
        val size = MutableList(2) { 0f }
        val position = MutableList(2) { 0f }
        val clip = getMainObject() as ShapeObject
        size[0] = clip.width * scaleFactorX
        size[1] = clip.height * scaleFactorY

        position[0] = getMainObject()!!.x
        position[1] = getMainObject()!!.y
        layerSpec.position = position
        layerSpec.color = "#%06X".format(clip.fillColor and 0xFFFFFF)
        layerSpec.size = size
        layerSpec.rotation = getMainObject()!!.rotation
        layerSpec.shape = shapeSettings.identifier
        layerSpec.cornerRadius = clip.cornerRadius
        return layerSpec
    }

    fun setShape(shapeSettings: ShapeSettingsHolder.ShapeSettings) {
        this.shapeSettings = shapeSettings.copy()
        val clip = getMainObject() as ShapeObject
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
        val rotation = -getMainObject()!!.rotation / 57.29578f
        // shift the view so the resized shape keeps its centre, taking the rotation into account
        getMainObject()!!.x = getMainObject()!!.x + scaleFactorX * (getMainObject()!!.width - actualSize.width) / 2 * cos(rotation.toDouble()).toFloat() + scaleFactorY * (getMainObject()!!.height - actualSize.height) /2 * sin(rotation.toDouble()).toFloat()
        getMainObject()!!.y = getMainObject()!!.y + scaleFactorY * (getMainObject()!!.height - actualSize.height) / 2 * cos(rotation.toDouble()).toFloat() - scaleFactorX * (getMainObject()!!.width - actualSize.width) /2 * sin(rotation.toDouble()).toFloat()
        clip.layout(0, 0, actualSize.width, actualSize.height )
        clip.setActivePath(ShapeSettingsHolder.createPath(actualSize, shapeSettings.shapeType, shapeSettings.cornerRadius))
        clip.scaleX = scaleFactorX
        clip.scaleY = scaleFactorY
        shapeSettings.cornerRadius?.let { clip.cornerRadius = it }

        setAspectAngle((atan(shapeSettings.aspectRatio!!)))
        clip.invalidate()
        parent?.requestLayout()
    }

    override fun onLayerState(layerState: LayerState) {
        stateStamp = layerState.stateStamp
        applyRectangleSpec(layerState.layerSpec as RectangleLayerSpec)
    }

    override fun getLayerState(): LayerState {
        return LayerState(layerId.toString(), isSelected(), getShapeLayerSpec(), stateStamp)
    }

    override fun updateGeometry() {
        super.updateGeometry()
        val mainObject = getMainObject()
    }
}
