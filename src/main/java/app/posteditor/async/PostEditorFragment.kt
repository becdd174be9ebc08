/*
 * Hosts an editing canvas where image, text and shape layers are added, picked by touch, dragged
 * with magnetic snapping, pinch-scaled and rotated, then saved as JSON or rendered to a gallery
 * image. The layers list is both the stacking order and the state source: the last entry is drawn
 * topmost, is hit-tested first and is written last. A single activeLayer receives all gesture
 * edits, and the boolean flags keep canvas zoom, layer scaling and rotation from acting together.
 * Changes are reported to a weakly held LayerListCallback as tagged onLayersUpdated calls.
 * postModel must be set before the view is created, or onViewCreated builds no detectors and never
 * loads the canvas.
 */
package app.posteditor.async

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Region
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment

import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas

import app.design.CanvasSettings
import app.listener.CanvasKeyboardListener
import app.color.ContentValuesFactory
import app.postmodel.PostDocument
import app.frame.layer.ImageLayer
import app.frame.layer.SelectorLayout
import app.frame.layer.ShapeLayer
import app.frame.layer.TextLayer
import app.posteditor.touch.AxisSnapHandler
import app.posteditor.touch.RotationGestureDetector
import app.posteditor.touch.TapGestureListener
import app.posteditor.touch.WidthSnapHandler
import editor.EditorTouchListener

import java.io.File

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.io.FileOutputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnItemsChangedListener so that layers can report their own edits; onItemsChanged
 * forwards them unchanged to the same callback the gesture handlers use.
 */
class PostEditorFragment : Fragment(), OnItemsChangedListener {
    /**
     * Edge-snap state for moveActiveObject. It is set when one of the layer's four corners comes
     * within 1px of a value in snapPointsX. accumulatedDx then collects a fifth of each drag delta
     * until the layer drifts more than 1px from snapTargetX.
     */
    var isSnappingX: Boolean = false
    var accumulatedDx: Float = 0f

    // Y축 Magnetic Snapping 변수
    var isSnappingY: Boolean = false
    /**
     * While a Y snap holds, this collects a fifth of each vertical delta. When no snap is held, it
     * is reset to 0 at the moment a new snap starts.
     */
    var accumulatedDy: Float = 0f

    /**
     * Centre-snap state: true while the layer centre is held on the canvas's horizontal midline
     * (canvasSettings.height / 2). snapTargetY is the held y of mainObject and is also reused by
     * edge snapping.
     */
    var isSnappedY: Boolean = false
    var snapTargetY: Int = 0

    /**
     * Centre-snap state for the vertical midline (canvasSettings.width / 2). While it is true,
     * edge snapping on X is skipped entirely.
     */
    var isSnappedX: Boolean = false
    var snapTargetX: Int = 0

    var isLocked: Boolean = false

    /**
     * Raised by one on every addLayer call, including calls that pass an explicit id. The counter
     * is not set to that id.
     */
    var nextLayerId: Int = 0

    /**
     * rotationStart is the angle seen on the previous onRotate call and is null between gestures.
     * currentRotation is the running, unsnapped sum of the rotation deltas, which the 15° snap is
     * tested against.
     */
    var rotationStart: Float? = null
    var isRotating: Boolean = false
    var currentRotation: Float = 0f

    /**
     * 현재 포커스된 레이어를 관리합니다.
     */
    @JvmField
    var activeLayer: SelectorLayout? = null


    /**
     * Its width and height give the canvas midlines for centre snapping, the size of the hit-test
     * bitmap in selectLayerAtTouch and the size written by toJson. Several of these uses
     * dereference it with !!.
     */
    var canvasSettings: CanvasSettings? = null

    // Theme, Template 관련 상세 정보
    var postModel: PostDocument? = null

    // --- 레이어 관리 ---
    // 모든 레이어를 포함하는 리스트입니다.
    val layers: ArrayList<SelectorLayout> = arrayListOf()

    /**
     * Passed to resizeToFit and used to centre each new layer in addLayer, so they must be set
     * before layers are added.
     */
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0

    /**
     * Running scale of the selected non-text layer. selectLayer loads it from the layer and
     * layerScaleListener multiplies it; both axes always receive the same factor.
     */
    var layerScaleX = 1f
    var layerScaleY = 1f

    /**
     * Uniform scale of the selected text layer, loaded in selectLayer and clamped to 0.1–5.0 on
     * every pinch step.
     */
    var textScale = 1f

    /**
     * isScalingCanvas makes every rotation callback return early. isScalingLayer makes onRotate
     * return early.
     */
    var isScalingLayer = false
    var isScalingCanvas = false
    var isMovingCanvas = false

    /**
     * Created in onViewCreated and null until then. scaleDetector drives layer scaling,
     * canvasScaleDetector drives canvas zoom, and rotationDetector drives rotation.
     */
    var scaleDetector: ScaleGestureDetector? = null
    var canvasScaleDetector: ScaleGestureDetector? = null
    var rotationDetector: RotationGestureDetector? = null

    var panListener = AxisSnapHandler(this)
    var tapListener = TapGestureListener(this)
    var dragListener = WidthSnapHandler(this)

    var lastTouchTime: Long = 0
    /**
     * Counts repeated selections of the same layer. A different layer resets it to 1 and
     * clearSelection resets it to 0.
     */
    var selectionCount: Int = 0

    /**
     * Sorted snapshots of the canvas edges and the corner coordinates of the other layers, built
     * by computeSnappingPoints. The binary searches in findClosestSnapX/Y need them sorted and
     * non-empty.
     */
    var snapPointsX = arrayListOf<Int>()
    var snapPointsY = arrayListOf<Int>()

    // 팔레트 및 텍스트 리소스 관리
    var colorPalette: ArrayList<NamedValue> = arrayListOf()
    /**
     * Serialized by toJson into library.colors and library.texts; each key is written only when
     * its list is not empty.
     */
    var textLibrary: ArrayList<TextLayerData> = arrayListOf()

    var hasPendingUpdate = false

    // 뷰 캐시: ID -> View 매핑
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Every notification goes through listener.get()?., so events are silently dropped once the
     * referent is cleared or was never set.
     */
    @JvmField
    var listener: WeakReference<LayerListCallback> =
        WeakReference<LayerListCallback>(null)
    var isPanning: Boolean = false
    var lastAngle: Float = 0f
    var lastScaleSpan: Float = 0f

    /**
     * Set in selectLayerAtTouch when a layer is picked. touchX/touchY hold the pointer at
     * ev.actionIndex, and activePointerId holds the id of pointer index 0.
     */
    var activePointerId: Int = MotionEvent.INVALID_POINTER_ID
    var touchX: Float = 0f
    var touchY: Float = 0f

    /**
     * Looked up through the view cache on every access. Casting a null result throws, so this must
     * not be read before onCreateView or after onDestroyView.
     */
    private val cv: PostEditorCanvas
        get() = getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas

    /**
     * Pinch-zooms the whole canvas while no layer is selected. The translation is adjusted so the
     * area under the fingers stays roughly in place, and onScaleEnd springs the scale and position
     * back into range.
     */
    val canvasScaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
        // Last gesture focus relative to the fragment view; onScaleEnd passes it to
        // clampCanvasTranslation.
        var focusX: Float = 0f
        var focusY: Float = 0f
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The span ratio is squared, so zoom reacts more strongly than the finger spread. For
            // example, a span going from 100 to 110 gives 1.1² = 1.21.
            val scaleFactor = (detector.currentSpan / detector.previousSpan) *
                    (detector.currentSpan / detector.previousSpan)
            val newScale = cv.scaleX * scaleFactor
            val canvasPos = IntArray(2)
            cv.getLocationOnScreen(canvasPos)
            // Screen point found from the canvas's on-screen location plus half of
            // activeCanvasSettings' size times the current scale; the offsets below are measured
            // from it.
            val x: Float = canvasPos[0] + ((cv.activeCanvasSettings!!.width / 2) * cv.scaleX)
            val y: Float = canvasPos[1] + ((cv.activeCanvasSettings!!.height / 2) * cv.scaleY)

            val fragmentPos = IntArray(2)
            view?.getLocationOnScreen(fragmentPos)
            // The detector's focus is relative to the fragment view, so the fragment's screen
            // position is added to bring it into the same screen space as x and y.
            val offsetX = detector.focusX + fragmentPos[0] - x
            val offsetY = detector.focusY + fragmentPos[1] - y
            focusX = detector.focusX
            focusY = detector.focusY
            cv.scaleX = newScale
            cv.scaleY = newScale

            // Moving the translation by offset × (factor − 1) counters the shift caused by
            // scaling. For example, an offset of 50 with a factor of 1.21 lowers translationX by
            // 10.5.
            cv.translationX -= (offsetX * scaleFactor) - offsetX
            cv.translationY -= (offsetY * scaleFactor) - offsetY
            return true
        }

        // Returning false while a layer is active makes the detector drop the gesture, so canvas
        // zoom and layer scaling never run on the same pinch.
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (activeLayer != null) return false
            isScalingCanvas = true
            return true
        }

        // After a pinch, the scale is pulled back into the range [canvasScale, 4] and the
        // translation into the limits from clampCanvasTranslation, both animated over 100 ms.
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (activeLayer != null) return
            val maxZoom = 4f
            var fixTo = -1f
            // Mutable box handed to CanvasScaleUpdateListener; it is set when the pinch ended
            // below the minimum canvasScale.
            val isBelowMinimum = Ref.BooleanRef()
            if (cv.scaleX < cv.canvasScale) {
                isBelowMinimum.element = true
                fixTo = cv.canvasScale
            }
            // fixTo stays at -1 when the scale is already inside the range, which makes
            // shouldFixTo false.
            if (cv.scaleX > maxZoom) fixTo = maxZoom

            val prevPosX = cv.translationX
            val prevPosY = cv.translationY
            val (finalX, finalY) = clampCanvasTranslation(focusX, focusY)
            val shouldMoveX = finalX != cv.translationX
            val shouldMoveY = finalY != cv.translationY
            val shouldReposition = shouldMoveX || shouldMoveY
            val shouldFixTo = fixTo > 0f
            // Nothing needs correcting, so the zoom flag is cleared at once and no animation is
            // started.
            if (!shouldFixTo && !shouldReposition) {
                isScalingCanvas = false
                return
            }

            // Animates from the current scale toward fixTo. The update listener also receives
            // shouldFixTo, the starting translation and the clamped targets for each axis.
            val animator = ValueAnimator.ofFloat(cv.scaleX, fixTo)
            animator.duration = 100
            Log.i("SCALE_END", "$shouldMoveX $shouldMoveY")
            animator.addUpdateListener(
                CanvasScaleUpdateListener(
                    shouldFixTo,
                    this@PostEditorFragment,
                    isBelowMinimum,
                    prevPosX,
                    prevPosY,
                    shouldReposition,
                    finalX,
                    shouldMoveX,
                    shouldMoveY,
                    finalY,
                )
            )
            // isScalingCanvas stays true until the spring-back finishes, so rotation callbacks
            // keep returning early during the animation.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isScalingCanvas = false
                }
            })
            animator.start()
        }
    }

    /**
     * Scales the selected layer. Text layers change one clamped uniform textScale through scaleTo,
     * and other layers multiply layerScaleX and layerScaleY by the same squared span ratio and
     * pass them to onMoved, with no clamp.
     */
    val layerScaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true while rotating consumes the event without scaling, so a two-finger
            // twist does not also resize the layer.
            if (isRotating) return true // 회전 중에는 스케일 무시
            activeLayer?.let {
                if (it is TextLayer) {
                    textScale *= detector.currentSpan / detector.previousSpan *
                            (detector.currentSpan / detector.previousSpan)
                    // Clamp example: a textScale of 4.8 times 1.21 gives 5.8, which is limited to
                    // 5.0.
                    textScale = Math.min(Math.max(textScale, 0.1f), 5.0f)
                    (activeLayer as TextLayer).scaleTo(textScale)
                } else {
                    layerScaleX *= (detector.currentSpan / detector.previousSpan) *
                            (detector.currentSpan / detector.previousSpan)
                    layerScaleY *= (detector.currentSpan / detector.previousSpan) *
                            (detector.currentSpan / detector.previousSpan)
                    activeLayer?.onMoved(layerScaleX, layerScaleY)
                }
            }


            refreshActiveLayerInfo()
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // During a rotation this returns without setting isScalingLayer, so onRotate is not
            // blocked.
            if (isRotating) return true // 회전 중에는 스케일 무시
            isScalingLayer = true
            return true
        }

        // When the pinch ends on an image layer, the bitmap is reloaded from its file under the
        // app's files directory at the scaled pixel size. For example, a width of 200 with
        // scaleFactorX 1.5 requests 300px.
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (activeLayer is ImageLayer) {
                val imageUrl = (activeLayer as ImageLayer).imageUrl
                val baseUrl = (activeLayer as ImageLayer).baseUrl
                if (imageUrl != null)
                    (activeLayer as ImageLayer).loadImage(
                        Uri.fromFile(File(File(TordetraApp.getAppContext().filesDir, baseUrl ?: ""), imageUrl)),
                        imageUrl,
                        baseUrl,
                        width = ((activeLayer as ImageLayer).scaleFactorX * (activeLayer as ImageLayer).width).toInt(),
                        height = ((activeLayer as ImageLayer).scaleFactorY * (activeLayer as ImageLayer).height).toInt()
                    )
                Log.i("SCALE_END", "${(activeLayer as ImageLayer).width}" +
                        " ${(activeLayer as ImageLayer).scaleFactorX}")
                (activeLayer as ImageLayer).styles?.state = 1
            }

            refreshActiveLayerInfo()
            isScalingLayer = false
            // Reports the scaled layer with the tag OBJECT_SCALED, once per pinch rather than once
            // per step.
            activeLayer?.let {
                listener.get()?.onLayersUpdated(listOf(it), "OBJECT_SCALED")
            }
        }
    }

    /**
     * Rotates the selected layer about the midpoint of its points[0..1] and points[4..5] corners.
     * The angle snaps to the nearest multiple of 15° whenever the running angle is within 1° of
     * one.
     */
    var rotationCallback = object : RotationGestureDetector.RotationListener {
        // Rotation of the view when the gesture began. onRotationEnd compares against it to decide
        // whether anything is reported.
        var startRotation: Float = 0f;
        override fun onRotate(b: RotationGestureDetector) {
            if (isScalingCanvas) return
            if (isScalingLayer) return
            isRotating = true
            val prevRotation: Float = currentRotation
            val angle = b.angle

            // On the first callback of a gesture the start equals the current angle, so the first
            // delta is zero.
            if (rotationStart == null) {
                rotationStart = angle
            }
            var isRotated = false;
            val originCenterX = (activeLayer!!.points[4] + activeLayer!!.points[0]) / 2f
            val originCenterY = (activeLayer!!.points[5] + activeLayer!!.points[1]) / 2f
            if (activeLayer != null) {

                // 1. 화면의 회전 방향과 Matrix의 회전 방향이 반대이므로 부호를 뒤집습니다.
                currentRotation += (angle - rotationStart!!) * -1f

                val matrix = Matrix()
                // 회전의 중심을 (0,0)으로 옮겨 중심 기준으로 회전시킵니다.
                matrix.postTranslate(-originCenterX, -originCenterY)

                val snap = 15f
                // 2. 0~360도로 정규화한 각도를 snap 값으로 나눈 나머지를 계산합니다.
                val mod = ((currentRotation % 360f) + 360f) % 360f % snap

                // 3. snap 배수에서 1도 이내이면 현재 각도를 가장 가까운 snap 배수로 맞추고,
                // 그 외에는 유저의 회전을 그대로 따라갑니다.
                if (snap - mod < 1f || mod < 1f) {
                    // For −30.5: −30.5 / 15 = −2.03, which rounds to −2, giving a snapped rotation
                    // of −30.
                    val targetRotation = Math.rint((currentRotation / snap).toDouble())
                    val snappedRotation = targetRotation.toFloat() * snap

                    // The matrix is rotated only when the snapped angle differs from the view's
                    // rotation, so holding inside the snap band does not move the layer again.
                    if (snappedRotation != activeLayer!!.mainObject!!.rotation) {
                        matrix.postRotate(snappedRotation - prevRotation)
                        // 4. 회전된 Matrix에 원래의 중심 좌표를 다시 더해 화면상 위치를 복구합니다.
                        matrix.postTranslate(originCenterX, originCenterY)
                        isRotated = true
                    }
                    // Only the view's rotation is snapped. currentRotation keeps the raw sum, so
                    // rotating more than 1° further leaves the snap band.
                    activeLayer!!.mainObject!!.rotation = snappedRotation
                } else {
                    // Outside the snap band, the matrix turns by the gap between the new running
                    // angle and the view's present rotation.
                    matrix.postRotate(currentRotation - activeLayer!!.mainObject!!.rotation)
                    matrix.postTranslate(originCenterX, originCenterY)
                    activeLayer!!.mainObject!!.rotation = currentRotation
                    isRotated = true
                }

                if (isRotated) {
                    // Only the points[0], points[1] corner is mapped through the matrix, and the
                    // mapped coordinates become the new x and y of mainObject.
                    val pts = floatArrayOf(
                        activeLayer!!.points[0],
                        activeLayer!!.points[1]
                    )
                    matrix.mapPoints(pts)

                    // 회전된 새로운 좌표로 레이어 업데이트
                    activeLayer!!.mainObject!!.x = pts[0]
                    activeLayer!!.mainObject!!.y = pts[1]

                    // Re-measures the view and then calls updateGeometry so the layer's points
                    // match its new position and rotation.
                    activeLayer?.mainObject!!.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    activeLayer?.updateGeometry()
                }
            }

            rotationStart = angle


            refreshActiveLayerInfo()
        }

        // Both values start from the view's current rotation, so the running angle continues from
        // where the layer already is.
        override fun onRotationBegin(b: RotationGestureDetector) {
            if (isScalingCanvas) return
            activeLayer?.drawRotationInterface = true
            startRotation = activeLayer?.mainObject!!.rotation
            currentRotation = activeLayer?.mainObject!!.rotation
        }

        // OBJECT_ROTATED is sent only if onRotate actually ran (isRotating) and the final rotation
        // differs from the start.
        override fun onRotationEnd(b: RotationGestureDetector) {
            if (isScalingCanvas) return
            val layer = activeLayer
            if (layer != null && isRotating) {
                if (startRotation != layer.mainObject!!.rotation) {
                    Log.i(
                        "ROTATION_END",
                        "${startRotation} ${activeLayer?.mainObject!!.rotation}"
                    )
                    listener.get()?.onLayersUpdated(
                        listOf(layer),
                        "OBJECT_ROTATED"
                    )
                }
            }
            // Reset so the next gesture starts with a zero delta and scaling is allowed again.
            rotationStart = null
            isRotating = false
            activeLayer?.drawRotationInterface = false
        }
    }


    /**
     * Reconciles the layers with a CanvasState. Layers with a matching id and stateStamp are left
     * alone, matches with another stamp get onLayerState, missing ids are created from their spec,
     * and layers absent from the state are removed. The stack is then reordered to match content
     * order. For example, content [3,1] with layers [1,2,3] removes 2, then ends as [3,1].
     */
    fun restoreLayerState(state: CanvasState) {
        Log.i("LAYER_STATE_CONTENT", state.content.size.toString())

        var selectedLayerId: Int? = null
        val sortedLayerIds = ArrayList<Int>()

        for (item in state.content) {

            var foundExisting = false
            for (layer in layers) {

                // Ids are compared as strings, because item.layerId is matched against
                // layer.layerId.toString().
                if (!foundExisting&&
                    item.layerId.equals(layer.layerId.toString())
                    ) {

                    if (item.stateStamp.equals(layer.stateStamp)) {
                        Log.i("LAYER_STATE", "${item.stateStamp.toString()}")
                        foundExisting = true
                    }else
                    if(item.layerId.equals(layer.layerId.toString())) {
                        layer.onLayerState(item)
                        Log.i("LAYER_STATE", "${item.stateStamp} ${layer.stateStamp} ${layer.layerId}")
                        foundExisting = true
                    }

                }

            }
            if (!foundExisting) {
                addLayerFromSpec(layerSpec = item.layerSpec, integer = item.layerId.toInt())
                Log.i("LAYER_STATE_ADDED", "${item.stateStamp}")
            }
            // If more than one item is marked selected, the last one wins.
            if (item.selected)
                selectedLayerId = item.layerId.toInt()
            sortedLayerIds.add(item.layerId.toInt())

        }


        // Collected before removing, so the layers list is not changed while it is being filtered.
        val toRemove =
            layers.filter { layer -> state.content.none { it.layerId == layer.layerId.toString() } }
        for (layer in toRemove) {
            removeLayer(layer)
        }

        // Moving each layer to the end of the list in content order, and bringing its view to the
        // front, leaves the last content item on top both in the list and in the view tree.
        for (orderedLayerId in sortedLayerIds) {

            val target = layers.firstOrNull { it.layerId == orderedLayerId }

            target?.let {
                val targetLayerId = it.layerId
                if (selectedLayerId != null && targetLayerId == selectedLayerId) {
                    selectLayer(it)
                }
                layers.remove(it)
                layers.add(it)
                cv.bringChildToFront(it)
            }
        }
    }
    /**
     * Builds a layer for the spec type and attaches it through addLayer before the spec is
     * applied, so the spec sees a view already added to the canvas. Spec types other than these
     * three are ignored, and callback is used only for images.
     */
    fun addLayerFromSpec(layerSpec: LayerSpec, integer: Int? = null, callback: (() -> Unit)? = null) {
        when (layerSpec) {

            is ImageLayerSpec -> {
                val ivObject = ImageLayer(requireContext())
                addLayer(ivObject, integer)
                ivObject.applyLayerSpec(layerSpec, callback)
            }

            is TextLayerData -> {
                val tvObject =
                    TextLayer(requireContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addLayer(tvObject, integer)
                TextLayer.applyTextLayerSpec(tvObject, layerSpec)
            }

            is RectangleLayerSpec -> {
                val rtObject = ShapeLayer(requireContext())
                addLayer(rtObject, integer)
                rtObject.applyRectangleSpec(layerSpec)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString(ARG_PARAM1)
            val param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Returns null when the fragment has no view. Failed lookups are not cached, so a later call
     * tries again.
     */
    fun getCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(viewId)
            if (cached != null) {
                viewCache[viewId] = cached
            }
        }
        return cached
    }

    /**
     * Serializes the document as postType, base (themeId and templateId, with -1 when postModel is
     * null), device, type, a single-entry canvases array with width, height and layers, and
     * library. Layers keep list order, bottom to top.
     */
    fun toJson(): JSONObject {
        val canvasJson = JSONObject()
        val layersArray = JSONArray()

        for (layer in layers) {
            var layerJson: JSONObject? = null
            when (layer) {
                is TextLayer -> {
                    // Text and image layers serialize through their own spec. Shape layers are
                    // assembled field by field below.
                    layerJson = layer.getTextLayerSpec().toJson()
                }

                is ShapeLayer -> {
                    val shapeStyle = layer.getShapeLayerSpec()

                    val x = shapeStyle.position[0]
                    val y = shapeStyle.position[1]

                    val w = shapeStyle.size[0]
                    val h = shapeStyle.size[1]

                    val castedObject = JSONObject()
                    val position = JSONArray()
                    position.put(x)
                    position.put(y)
                    val shapeSize = JSONArray()
                    shapeSize.put(w)
                    shapeSize.put(h)
                    castedObject.put("type", "shape")
                    castedObject.put("shapeType", shapeStyle.shape)
                    castedObject.put("shapeColor", shapeStyle.color)
                    castedObject.put("opacity", shapeStyle.alpha)
                    castedObject.put("position", position)
                    castedObject.put("shapeSize", shapeSize)
                    castedObject.put("rotation", shapeStyle.rotation)
                    castedObject.put("cornerRadius", shapeStyle.cornerRadius)

                    layerJson = castedObject
                }

                is ImageLayer -> {
                    layerJson = layer.getImageLayerSpec().toJson()
                }

            }
            // Each layer must be a TextLayer, ShapeLayer or ImageLayer; any other type leaves
            // layerJson null and this !! throws.
            layerJson!!.put("layerId", layer.layerId)

            layersArray.put(layerJson)
        }
        val layersJson = JSONObject()

        // With a null canvasSettings, org.json's put with a null value leaves the width and height
        // keys out.
        layersJson.put("width", canvasSettings?.width)
        layersJson.put("height", canvasSettings?.height)
        layersJson.put("layers", layersArray)
        val canvases = JSONArray()
        canvases.put(layersJson)

        val base = JSONObject()
        base.put("themeId", postModel?.themeId ?: -1)
        base.put("templateId", postModel?.templateId ?: -1)

        canvasJson.put("postType", "single-post")
        canvasJson.put("base", base)
        canvasJson.put("device", "android")
        canvasJson.put("type", "single-post")
        canvasJson.put("canvases", canvases)

        val library = JSONObject()
        if (colorPalette.size > 0) {
            val colorsUri = JSONArray()

            // Palette entries with a null value are skipped, so the colors array can be shorter
            // than the palette.
            colorPalette.forEach {
                val colorJson = JSONObject()
                colorJson.put("name", it.name)
                it.value?.let { color ->
                    colorJson.put("color", color)
                    colorsUri.put(colorJson)
                }
            }
            library.put("colors", colorsUri)
        }

        if (textLibrary.size > 0) {
            val textsUri = JSONArray()
            textLibrary.forEach {
                val json = it.toJson()
                textsUri.put(json)
            }
            library.put("texts", textsUri)
        }

        canvasJson.put("library", library)
        return canvasJson
    }

    /**
     * Returns the translation the canvas should settle at. The allowed pan on each side grows with
     * zoom above canvasScale. For example, with canvasScale 1, scale 2 and width 1000, the limit
     * is 1/2 × 1000 + (1/3) × 200 ≈ 566.7 on each side.
     */
    fun clampCanvasTranslation(
        centerX: Float? = null,
        centerY: Float? = null
    ): Pair<Float, Float> {
        var finalX = cv.translationX
        var finalY = cv.translationY
        // Extra slack that grows with zoom. Unlike the limits below, it is not capped at scale 4.
        val zoomOverflowX = ((cv.scaleX - cv.canvasScale) / 3f) * 200f
        val zoomOverflowY = ((cv.scaleY - cv.canvasScale) / 3f) * 200f

        val limits = arrayOf(
            // [0] Max X (이동 가능 최대치)
            ((min(cv.scaleX, 4f) - cv.canvasScale) / 2f * cv.width) + zoomOverflowX,
            // [1] Max Y
            ((min(cv.scaleY, 4f) - cv.canvasScale) / 2f * cv.height) + zoomOverflowY,
            // [2] Min X (이동 가능 최소치)
            -((min(cv.scaleX, 4f) - cv.canvasScale) / 2f * cv.width) - zoomOverflowX,
            // [3] Min Y
            -((min(cv.scaleY, 4f) - cv.canvasScale) / 2f * cv.height) - zoomOverflowY
        ).toFloatArray()

        // Given a focus and a scale above 4, this computes the translation after shrinking by 4 /
        // scale about that focus (0.8 at scale 5), matching the spring-back in
        // canvasScaleListener. That result is not clamped.
        if (centerX != null && centerY != null) {
            val scaleFactor = 4f / cv.scaleX

            val containerPos = IntArray(2)
            cv.getLocationOnScreen(containerPos)
            val viewCenterX: Float =
                containerPos[0] + ((cv.activeCanvasSettings!!.width / 2) * cv.scaleX)
            val viewCenterY: Float =
                containerPos[1] + ((cv.activeCanvasSettings!!.height / 2) * cv.scaleY)


            val containerPos2 = IntArray(2)
            view?.getLocationOnScreen(containerPos2)

            val offsetX = centerX + containerPos2[0] - viewCenterX
            val offsetY = centerY + containerPos2[1] - viewCenterY
            val shiftedX = (cv.translationX - ((offsetX * scaleFactor) - offsetX))
            val shiftedY = (cv.translationY - ((offsetY * scaleFactor) - offsetY))

            if (cv.scaleX > 4f) {
                finalX = shiftedX
                finalY = shiftedY
            }
        }

        // The clamps apply only at scales up to 4; above 4, either the shifted or the current
        // translation is returned.
        if (limits[0] < finalX && cv.scaleX <= 4f) {
            finalX = limits[0]
        }
        if (limits[2] > finalX && cv.scaleX <= 4f) {
            finalX = limits[2]
        }
        if (limits[1] < finalY && cv.scaleY <= 4f) {
            finalY = limits[1]
        }
        if (limits[3] > finalY && cv.scaleY <= 4f) {
            finalY = limits[3]
        }

        return Pair(finalX, finalY)
    }

    /**
     * Applies a drag delta to the selected layer with snapping. Centre snapping is tried first,
     * holding the layer centre on a canvas midline; edge snapping of the corners to snapPointsX/Y
     * runs only when no centre snap holds on that axis. A held snap resists movement: a fifth of
     * each delta accumulates, and the snap is released once the drift exceeds 1px. Requires
     * activeLayer and canvasSettings.
     */
    fun moveActiveObject(dx: Float, dy: Float) {
        var finalX = activeLayer!!.mainObject!!.x + dx
        var finalY = activeLayer!!.mainObject!!.y + dy

        // 현재 레이어의 센터 좌표 계산
        val cX = ((activeLayer!!.points[0] + activeLayer!!.points[4]) / 2f) + dx
        val cY = ((activeLayer!!.points[1] + activeLayer!!.points[5]) / 2f) + dy
        Log.i("LAYER_STATE", "MOVE_OBJECT")
        if (isSnappedX) {
            // Resistance example: with x at the target, three 2px moves accumulate 1.2, which
            // exceeds 1 and releases the layer at that offset. Before that, x is not changed.
            accumulatedDx += dx / 5
            finalX = activeLayer!!.mainObject!!.x + accumulatedDx
            if (abs(finalX - snapTargetX) > 1) {
                isSnappedX = false
                cv.activeXAxis.clear()
                cv.invalidate()
                activeLayer!!.mainObject!!.x = finalX
            }
        } else {
            // Example: for a canvas width of 1080 the midline is at 540; a predicted centre of
            // 539.4 gives a diff of 0.6, so the layer snaps and x becomes round(x + dx + 0.6).
            val diffX = canvasSettings!!.width / 2f - cX
            if (abs(diffX) < 1) {
                isSnappedX = true
                snapTargetX = round(activeLayer!!.mainObject!!.x + dx + diffX).toInt()
                cv.activeXAxis.clear()
                cv.activeXAxis.add(canvasSettings!!.width / 2f)
            }
            if (isSnappedX) {
                val width = abs(activeLayer!!.points[0] - activeLayer!!.points[4])
                activeLayer!!.mainObject!!.x =
                    round(activeLayer!!.mainObject!!.x + dx + diffX)
                accumulatedDx = 0f
                cv.invalidate()
            }
        }


        if (isSnappedY) {
            accumulatedDy += dy / 5
            finalY = activeLayer!!.mainObject!!.y + accumulatedDy
            if (abs(finalY - snapTargetY) > 1) {
                isSnappedY = false
                cv.activeYAxis.clear()
                cv.invalidate()
                activeLayer!!.mainObject!!.y = finalY
            }
        } else {
            val diffY = canvasSettings!!.height / 2f - cY
            if (abs(diffY) < 1) {
                isSnappedY = true
                snapTargetY = round(activeLayer!!.mainObject!!.y + dy + diffY).toInt()
                cv.activeYAxis.clear()
                cv.activeYAxis.add(canvasSettings!!.height / 2f)
            }
            if (isSnappedY) {
                val height = abs(activeLayer!!.points[1] - activeLayer!!.points[5])
                activeLayer!!.mainObject!!.y =
                    round(activeLayer!!.mainObject!!.y + dy + diffY)
                accumulatedDy = 0f
                cv.invalidate()
            }
        }

        // Edge snapping on X is skipped entirely while the centre snap holds.
        if (!isSnappedX) {
            if (isSnappingX) {
                accumulatedDx += dx / 5
                finalX = activeLayer!!.mainObject!!.x + accumulatedDx
                if (abs(finalX - snapTargetX) > 1) {
                    isSnappingX = false
                    cv.activeXAxis.clear()
                    cv.invalidate()
                    activeLayer!!.mainObject!!.x = finalX
                }
            } else {
                var minDiff = 999999f
                // Tests all four corners (the even indices of points are x values). The corner
                // closest to a snap line sets snapTargetX, and every other matching line is still
                // added to activeXAxis for drawing.
                for (i in 0 until 4) {
                    val pointX = activeLayer!!.points[i * 2] + dx
                    // The corner is truncated to an Int before lookup, but diff is measured from
                    // the unrounded position.
                    val closest = findClosestSnapX(pointX.toInt()).toFloat()
                    val diff = closest - pointX
                    if (abs(diff) < 1) {
                        isSnappingX = true
                        if (abs(diff) < minDiff) {
                            snapTargetX = round(activeLayer!!.mainObject!!.x + dx + diff).toInt()
                            cv.activeXAxis.clear()
                            cv.activeXAxis.add(closest)
                            minDiff = abs(diff)
                        } else {
                            cv.activeXAxis.add(closest)
                        }
                    }
                }
                // With no corner within 1px, the layer simply follows the drag to x + dx.
                if (isSnappingX) {
                    activeLayer!!.mainObject!!.x = snapTargetX.toFloat()
                    accumulatedDx = 0f
                    cv.invalidate()
                } else {
                    activeLayer!!.mainObject!!.x = finalX
                }
            }
        }

        if (!isSnappedY) {
            if (isSnappingY) {
                accumulatedDy += dy / 5
                val finalY = activeLayer!!.mainObject!!.y + accumulatedDy
                if (abs(finalY - snapTargetY) > 1) {
                    isSnappingY = false
                    cv.activeYAxis.clear()
                    cv.invalidate()
                    activeLayer!!.mainObject!!.y = finalY
                }
            } else {
                var minDiff = 999999f
                for (i in 0 until 4) {
                    // Odd indices of points are the y values of the four corners.
                    val pointY = activeLayer!!.points[i * 2 + 1] + dy
                    val closest = findClosestSnapY(pointY.toInt()).toFloat()
                    val diff = closest - pointY
                    if (abs(diff) < 1) {
                        isSnappingY = true
                        if (abs(diff) < minDiff) {
                            snapTargetY = round(activeLayer!!.mainObject!!.y + dy + diff).toInt()
                            Log.i(
                                "SNAP_DEBUG",
                                "$i $closest - $snapTargetY ${activeLayer!!.mainObject!!.y} $dy $diff"
                            )
                            cv.activeYAxis.clear()
                            cv.activeYAxis.add(closest)
                            minDiff = abs(diff)

                        } else {
                            cv.activeYAxis.add(closest)

                        }
                    }
                }
                if (isSnappingY) {
                    activeLayer!!.mainObject!!.y = snapTargetY.toFloat()
                    accumulatedDy = 0f
                    cv.invalidate()
                } else {
                    activeLayer!!.mainObject!!.y = finalY
                }
            }
        }


    }

    /**
     * Hides the activity's remove button, clears the selection (which also resets the control
     * bars), drops the layer and reports REMOVE_ACTIVE_OBJECT with an empty list. The host
     * activity must be a PostEditorActivity.
     */
    fun removeActiveObject() {
        activeLayer?.let { activeChild ->
            ((activity as PostEditorActivity).findViewById(R.id.ib_remove_object) as ImageButton).visibility = View.GONE
            clearSelection(false)
            removeLayer(activeChild)
            listener.get()?.onLayersUpdated(emptyList(), "REMOVE_ACTIVE_OBJECT")
        }
    }

    /**
     * Pulls the canvas translation back within the clamp limits, animated over 100 ms. Returns
     * whether a move was started.
     */
    fun repositionCanvas(): Boolean {
        val (finalX, finalY) = clampCanvasTranslation()
        val shouldMoveX = finalX != cv.translationX
        val shouldMoveY = finalY != cv.translationY
        val shouldReposition = shouldMoveX || shouldMoveY

        Log.i("REPOSITION_CANVAS", "$shouldReposition")
        if (shouldReposition) {
            val initialX = cv.translationX
            val initialY = cv.translationY

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 100

            animator.addUpdateListener(
                CanvasTranslateUpdateListener(
                    shouldMoveX,
                    this,
                    initialX,
                    finalX,
                    shouldMoveY,
                    initialY,
                    finalY,
                )
            )
            animator.start()
        }

        return shouldReposition
    }


    /**
     * Renders the canvas to an ARGB_8888 bitmap and stores it as a JPEG at quality 95. On Android
     * Q and later it goes through a pending MediaStore entry under Pictures; on older versions it
     * writes a file in external storage and registers it. The file is null on failure, but the
     * bitmap is always returned.
     */
    fun saveImageToGallery(): Pair<File?, Bitmap> {
        val prevActiveObj = activeLayer
        // Clearing the selection first keeps the selector outline out of the image. Passing true
        // keeps the activity's control bars as they are.
        clearSelection(true)
        val bitmap: Bitmap = cv.drawToBitmap(Bitmap.Config.ARGB_8888)
        val file: File?
        val context: Context = TordetraApp.getAppContext()
        val folderName = "MivalinTordetra"
        val saveFormat = "JPEG"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 스토리지 접근을 위한 ContentResolver
            val resolver: ContentResolver = context.getContentResolver()

            /**
             * 스토리지에 저장할 이미지의 경로를 적어 준다.
             */
            val contentValues: ContentValues = ContentValuesFactory.createImageValues()
            contentValues.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + folderName
            )
            // IS_PENDING keeps the new MediaStore item hidden from other apps until the write
            // finishes and it is set back to false below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true)

            // uri : MediaStroe에 이미지를 저장해주고 다시 불러오는 작업을 한다.
            // uri를 생성하고 거기에 이미지를 저장하는 시스템이다.
            val imageUri: Uri? = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) // 새 항목 만들기

            if (imageUri != null) {
                /**
                 * 미디어스토어에 만든 항목의 outputstream에 이미지를 저장한다.
                 */
                var saved = false
                // If no stream can be opened, saved stays false and the empty entry is deleted
                // below.
                val image: OutputStream? = resolver.openOutputStream(imageUri)
                if (image != null) {
                    try {
                        // use closes the stream even when compress throws; that exception is
                        // caught below, which leaves saved false.
                        image.use<OutputStream, Unit> {
                            if (saveFormat == "JPEG") {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, image)
                            } else if (saveFormat == "PNG") {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, image)
                            }
                        }
                        saved = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (saved) {
                    //IS_PENDING 을 다시 false로 만들어 준다.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                    resolver.update(imageUri, contentValues, null, null)

                    var cursor: android.database.Cursor? = null
                    // The absolute path is read back from the DATA column so the caller receives a
                    // File. The cursor is closed in finally whatever happens.
                    val path = try {
                        cursor = resolver.query(
                            imageUri,
                            arrayOf(MediaStore.Images.Media.DATA),
                            null,
                            null,
                            null
                        )
                        val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        cursor.moveToFirst()
                        cursor.getString(columnIndex)
                    } finally {
                        cursor?.close()
                    }
                    file = File(path!!)
                } else {
                    resolver.delete(imageUri, null, null)
                    file = null
                }
            } else {
                file = null
            }
        } else {
            val imagePath: String =
                Environment.getExternalStorageDirectory().toString() + File.separator + folderName
            val directory = File(imagePath)

            if (!directory.exists()) directory.mkdirs()
            // Named after the current time in milliseconds plus an extension, so repeated saves
            // produce distinct files unless two land in the same millisecond.
            var fileName: String = System.currentTimeMillis()
                .toString() + if (saveFormat == "JPEG") ".jpg" else ".png"
            var saveFile = File(directory, fileName)
            var saved = false
            val out = FileOutputStream(saveFile)
            try {
                out.use {
                    if (saveFormat == "JPEG") {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                    } else if (saveFormat == "PNG") {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    out.flush()
                }
                saved = true
                Log.i("SAVE_IMAGE_TO_STREAM", "Succeed: " + out)
            } catch (exception: Exception) {
                exception.printStackTrace()

                Log.i("SAVE_IMAGE_TO_STREAM", "Error")
            }
            // A failed write deletes the partial file; a successful one is inserted into
            // MediaStore by its path so the gallery lists it.
            if (saved) {
                // 갤러리에 추가
                val contentValues: ContentValues = ContentValuesFactory.createImageValues()
                contentValues.put(MediaStore.Images.Media.DATA, saveFile.absolutePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                file = saveFile
            } else {
                saveFile.delete()
                file = null
            }
        }

        // 저장이 끝나면 이전에 선택된 레이어를 다시 선택합니다.
        if (prevActiveObj != null) activity?.runOnUiThread { selectLayer(prevActiveObj) }

        return Pair(file, bitmap)
    }

    /**
     * Makes child the active layer and loads its current scale so pinch gestures continue from it.
     * Canvas clipping is turned off so selector handles can draw beyond the canvas, and the
     * activity shows the matching controls. Selecting the same layer again only raises
     * selectionCount, for example to 2 on a second tap.
     */
    fun selectLayer(child: SelectorLayout) {
        if (child == activeLayer) {
            selectionCount++
        } else {
            selectionCount = 1
        }

        activeLayer = child
        child.isSelected = true
        activeLayer?.invalidate()
        if (child is TextLayer) {
            textScale = child.scaleFactor
        } else {
            layerScaleX = child.scaleFactorX
            layerScaleY = child.scaleFactorY
        }
        cv.activeChild = child
        cv.clipToOutline = false
        cv.clipChildren = false
        val activity = activity as PostEditorActivity
        activity.selectObjectControls(child)

    }

    /**
     * Tests whether any part of the selected layer's path lies inside the canvas drawing rect. If
     * none does, it applies the error colour and returns false; otherwise it resets the selector
     * colour and returns true. With no selection it returns false.
     */
    fun checkActiveObjectRegion(): Boolean {
        var rect = Rect()
        cv.getDrawingRect(rect)
        var clip = Region(rect)
        var r: Region = Region()

        activeLayer?.let { child ->
            r.setPath(child.path, clip)
            return if (r.isEmpty) {
                Log.i("PostEditor", "Object region false")
                activity as PostEditorActivity
                child.applyErrorColor()
                false
            } else {
                Log.i("PostEditor", "Object region true")
                activity as PostEditorActivity
                child.resetSelectorColor()
                true
            }
        }
        return false
    }

    /**
     * Does not touch activeLayer, so callers removing the selected layer clear the selection
     * first, as removeActiveObject does.
     */
    fun removeLayer(layer: SelectorLayout) {
        layers.remove(layer)
        cv.removeView(layer)
    }
    /**
     * Binary search that narrows start and end to the pair of neighbouring entries around x, then
     * returns the nearer one, with ties going to end. Example: for [0,100,300,1080] and x=290, the
     * range narrows to 100 and 300 and returns 300. Values past either end return the first or
     * last entry, and an empty list throws.
     */
    fun findClosestSnapX(x: Int): Int {
        var start = 0
        var end = snapPointsX.size - 1

        while (start + 1 < end) {
            val mid = (start + end) / 2
            Log.i("CLOSEST_SNAP_X", "$mid ${snapPointsX[mid]} $x")
            if (snapPointsX[mid] == x)
                return snapPointsX[mid]

            if (snapPointsX[mid] > x) {
                end = mid
            } else {
                start = mid
            }
        }

        return if (abs(snapPointsX[start] - x) < abs(snapPointsX[end] - x)) {
            snapPointsX[start]
        } else {
            snapPointsX[end]
        }
    }

    /**
     * Same search as findClosestSnapX over snapPointsY.
     */
    fun findClosestSnapY(y: Int): Int {
        var start = 0
        var end = snapPointsY.size - 1

        while (start + 1 < end) {
            val mid = (start + end) / 2
            Log.i("CLOSEST_SNAP_X", "$mid ${snapPointsY[mid]} $y")
            if (snapPointsY[mid] == y)
                return snapPointsY[mid]

            if (snapPointsY[mid] > y) {
                end = mid
            } else {
                start = mid
            }
        }

        return if (abs(snapPointsY[start] - y) < abs(snapPointsY[end] - y)) {
            snapPointsY[start]
        } else {
            snapPointsY[end]
        }
    }

    /**
     * Does nothing unless the fragment is attached and postModel was set beforehand. Quick scale
     * is off so a double-tap drag does not zoom, and stylus scaling is off on M and later. The
     * canvas load is posted to the view's queue instead of running inline.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(isAdded&&postModel!=null) {
            val canvasView = view.findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas)
            scaleDetector = context?.let { ScaleGestureDetector(it, layerScaleListener) }
            canvasScaleDetector = context?.let { ScaleGestureDetector(it, canvasScaleListener) }
            canvasScaleDetector?.isQuickScaleEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                canvasScaleDetector?.setStylusScaleEnabled(false)

            rotationDetector = RotationGestureDetector(rotationCallback)
            scaleDetector!!.isQuickScaleEnabled = false
            canvasView.clipToOutline = true
            canvasView.post(CanvasLoadRunnable(this, postModel!!, true, canvasView))
            canvasView.getWindowVisibleDisplayFrame(windowFrame)
            val keyboardListener = CanvasKeyboardListener(canvasView, this)
            // Any earlier registration is removed first, so re-creating the view never leaves two
            // keyboard listeners active.
            keyboardUnregistrar?.unregister()
            keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), keyboardListener)
        }

    }

    private var keyboardUnregistrar: Unregistrar? = null

    /**
     * Unregisters the keyboard listener and empties the view cache, whose entries belong to the
     * destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        viewCache.clear()
    }

    var windowFrame = Rect()
    var lastTouchRadius = 0f

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_post_editor, container, false)
        // All touches on the root view go to EditorTouchListener, which receives this fragment.
        rootView.setOnTouchListener(EditorTouchListener(this))
        return rootView
    }

    fun invalidateSelection() {
        activeLayer?.invalidate()
        cv.invalidate()
    }

    /**
     * Undoes selectLayer's changes and turns clipping back on. With isSave true, the activity's
     * control bars are left as they are, as saveImageToGallery needs.
     */
    fun clearSelection(isSave: Boolean) {
        selectionCount = 0
        activeLayer?.isSelected = false
        activeLayer?.invalidate()
        activeLayer = null
        cv.activeChild = null
        cv.clipChildren = true
        cv.clipToOutline = true
        if (!isSave) (activity as PostEditorActivity).resetControlBars()
    }

    /**
     * Rebuilds the snap lines from the canvas edges (0, width and height) plus the four corner
     * coordinates of every layer except the selected one, then sorts them for the binary search.
     * Duplicates are kept. It is a snapshot, so it must be rebuilt after layers change.
     */
    fun computeSnappingPoints() {
        snapPointsX.clear()
        snapPointsX.add(0)
        snapPointsX.add((getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).width)
        snapPointsY.clear()
        snapPointsY.add(0)
        snapPointsY.add((getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).height)

        layers.forEach {
            if (it != activeLayer) {
                snapPointsX.add(it.points[0].roundToInt())
                snapPointsX.add(it.points[2].roundToInt())
                snapPointsX.add(it.points[4].roundToInt())
                snapPointsX.add(it.points[6].roundToInt())
                snapPointsY.add(it.points[1].roundToInt())
                snapPointsY.add(it.points[3].roundToInt())
                snapPointsY.add(it.points[5].roundToInt())
                snapPointsY.add(it.points[7].roundToInt())
            }
        }
        snapPointsX.sort()
        snapPointsY.sort()
        Log.i("SNAPPING_POINTS", "$snapPointsY")

    }


    /**
     * Assigns the given id, or nextLayerId when none is given, then resizes the layer to fit the
     * canvas and centres it. For example, a canvas 1080 wide with a spec 500 wide gives x = 290
     * (integer division). The new layer goes on top of the stack.
     */
    fun addLayer(child: SelectorLayout, integer: Int? = null) {
        if (integer != null) {
            child.layerId = integer
            Log.i("LAYER_STATE_LAYER_ID_1", "${child.layerId}")
        } else {
            child.layerId = nextLayerId
            Log.i("LAYER_STATE_LAYER_ID_2", "${child.layerId}")
        }
        nextLayerId++
        val spec = child.resizeToFit(
            canvasWidth,
            canvasHeight
        )
        val top = (canvasWidth - spec.width) / 2

        val left = (canvasHeight - spec.height) / 2

        child.mainObject!!.x = top.toFloat()
        child.mainObject!!.y = left.toFloat()
        layers.add(child)
        // The view is attached before canvasScale, paints and geometry are set up, so those calls
        // run on a view that is already in the canvas.
        cv.addView(child)
        child.canvasScale = cv.canvasScale
        child.initPaints()
        if (child is ImageLayer) child.applyFrameSettings(child.frameSettings)
        child.updateGeometry()

    }

    override fun onItemsChanged(updatedItems: List<SelectorLayout?>, changedState: String) {
        listener.get()?.onLayersUpdated(
            updatedItems,
            changedState
        )
    }

    /**
     * Shows info only for a selected layer; with no selection nothing is updated. The host
     * activity must be a PostEditorActivity.
     */
    fun refreshActiveLayerInfo() {
        val activity = activity as PostEditorActivity
        val layer = activeLayer
        if (layer != null) {
            activity.showObjectInfo(layer)
        }
    }


    /**
     * Selects the topmost layer under the touch, testing from the end of the list since that is
     * the top. Shape layers that are not text layers are drawn into a canvas-sized bitmap, and a
     * touch on a fully transparent pixel falls through to the layer below. When nothing is hit,
     * the current selection is left unchanged.
     */
    fun selectLayerAtTouch(x: Float, y: Float, ev: MotionEvent) {
        println("TOUCH CANVAS ${layers.size}")

        // 가장 위에 있는 레이어부터 검사합니다.
        for (layer in layers.asReversed()) {
            val rect = Rect()
            (getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).getDrawingRect(rect)
            val clip = Region(rect)
            val region = Region()
            // The hit area is pathWithExpander clipped to the canvas drawing rect.
            region.setPath(layer.pathWithExpander, clip)
            if (!region.contains(x.toInt(), y.toInt())) {
                continue
            }
            if (layer is ShapeLayer && layer !is TextLayer) {
                val canvas = Canvas()
                val bitmap = Bitmap.createBitmap(
                    canvasSettings!!.width,
                    canvasSettings!!.height, Bitmap.Config.ARGB_8888
                )
                canvas.setBitmap(bitmap)
                layer.draw(canvas)
                val pixel = bitmap.getPixel(x.toInt(), y.toInt())
                // The alpha channel is the top byte of the ARGB pixel; 0 means fully transparent.
                val alpha = pixel shr 24 and 0xff
                Log.i("TRANSPARENCY", "%08X".format(pixel))
                Log.i("TRANSPARENCY", "%08X".format(alpha))
                // 투명한 부분을 터치하면 아래 레이어를 검사합니다.
                if (alpha == 0) {
                    continue
                }
            }
            selectLayer(layer)
            val pointerIndex = ev.actionIndex

            touchX = ev.getX(pointerIndex)
            touchY = ev.getY(pointerIndex)

            activePointerId = ev.getPointerId(0)

            break
        }
    }
    companion object {
        const val DEFAULT_INDEX = 0

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }

}
