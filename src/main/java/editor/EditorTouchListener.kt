/*
 * Routes touches for the post editor. An instance built from a PostEditorFragment turns touch
 * events into canvas panning, canvas pinching, layer selection, layer dragging, two-finger
 * rotation and corner-handle scaling. An instance built from a FontFamilyMenu only closes that
 * menu's font weight menu. In the fragment case each event is converted to canvas coordinates and
 * then takes one of two paths, chosen by whether the fragment has an active layer. All gesture
 * state lives in fields on the fragment and its detectors and listeners, so the DOWN, MOVE,
 * POINTER_UP and UP handlers of one gesture pass information only through those fields.
 */
package editor

import android.graphics.Rect
import android.graphics.Region
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageSettingsControlBar
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSettingsControlBar
import app.frame.layer.SelectorLayout
import app.frame.layer.ShapeLayer
import app.frame.layer.TextLayer
import app.color.Dimens
import app.posteditor.async.PostEditorFragment
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

/**
 * The private primary constructor is reachable only through the two public constructors, so
 * version 0 always comes with a PostEditorFragment target and version 1 with a FontFamilyMenu
 * target. This is what keeps the casts in onTouch from failing.
 */
class EditorTouchListener private constructor(
    private val target: Any,
    private val version: Int
) : View.OnTouchListener {

    /**
     * Listener for the editor canvas: it drives every canvas and layer gesture through the
     * fragment's fields.
     */
    constructor(fragment: PostEditorFragment) : this(fragment, 0)
    /**
     * Listener whose only job is to hide the menu's font weight submenu on any touch.
     */
    constructor(menu: FontFamilyMenu) : this(menu, 1)

    /**
     * Returns true when the fragment branch consumes the event. It returns false for a null event,
     * for the font menu, and for the text edit-mode exit on DOWN, so those touches reach other
     * handlers.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        when (version) {

            0 -> {
                // Safe to cast because version 0 is only ever paired with a fragment by the public
                // constructor.
                val fragment = target as PostEditorFragment
                if (event != null) {
                    // Masked so that secondary-pointer events compare as ACTION_POINTER_DOWN or
                    // ACTION_POINTER_UP whatever their pointer index. The later `when (action)`
                    // reuses this value.
                    val action = event.actionMasked
                    val canvasLocationOnScreen = IntArray(2)
                    fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas)
                        .getLocationOnScreen(canvasLocationOnScreen)
                    // Canvas-space coordinates: the distance from the canvas's on-screen origin,
                    // divided by its scale. For example, rawX 500 with the canvas at 100 on screen
                    // and scaleX 2 gives canvasX 200. Hit tests, handle search and layer selection
                    // all use these values.
                    val canvasX = (event.rawX - canvasLocationOnScreen[0])/fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
                    val canvasY = (event.rawY - canvasLocationOnScreen[1])/fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY

                    val activeLayer = fragment.activeLayer
                    // Canvas branch: with nothing selected, one finger pans the canvas, a short
                    // touch selects a layer, and two fingers go to the canvas scale detector.
                    if (activeLayer == null) {
                        // No layer selected: the touch taps, pans or pinches the whole canvas
                        val activity = fragment.activity as PostEditorActivity
                        val rawX = event.rawX
                        val rawY = event.rawY
                        // Fed before isScalingCanvas is read below, so any state the detector
                        // updates is current for this event.
                        fragment.canvasScaleDetector!!.onTouchEvent(event)
                        val isPinching = fragment.isScalingCanvas
                        // When a pinch is under way while the canvas is being dragged, the drag is
                        // dropped and the event is consumed. This keeps the one-finger translation
                        // from competing with the pinch.
                        if (isPinching && fragment.isMovingCanvas) {
                            fragment.isMovingCanvas = false
                            if (!isPinching) {
                                fragment.repositionCanvas()
                            }
                            return true
                        }
                        Log.i("TOUCH_EVENT", fragment.isPanning.toString())
                        // An UP while isPanning is still true means the finger never moved past
                        // the 10-pixel threshold, so it counts as a tap and selects the layer
                        // under it. When a template load is pending, the tap is instead swallowed
                        // once: the flag is cleared and handling falls through to the UP case
                        // below.
                        if (action == MotionEvent.ACTION_UP) {
                            val isPanning = fragment.isPanning
                            if (isPanning) {
                                if (!activity.pendingTemplateLoad) {
                                    Log.i("TOUCH_EVENT", isPanning.toString())
                                    fragment.selectLayerAtTouch(canvasX, canvasY, event)
                                    return true
                                }
                                activity.pendingTemplateLoad = false
                            }
                        }
                        when (action) {
                            // lastTouchRadius and lastScaleSpan hold the raw screen X and Y of the
                            // last position. They are the origin for both the tap threshold test
                            // and the canvas translation deltas.
                            MotionEvent.ACTION_DOWN -> {
                                fragment.isPanning = true
                                fragment.lastTouchRadius = rawX
                                fragment.lastScaleSpan = rawY
                                fragment.lastTouchTime = System.currentTimeMillis()
                            }
                            MotionEvent.ACTION_UP -> {
                                Log.i("TOUCH_COUNTER: ", "UP")
                                // Ends a canvas drag and repositions the canvas, except while a
                                // pinch is still active.
                                if (fragment.isMovingCanvas) {
                                    fragment.isMovingCanvas = false
                                    if (!fragment.isScalingCanvas) {
                                        fragment.repositionCanvas()
                                    }
                                }
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // Only runs once the touch has stopped being a possible tap and
                                // has become a canvas drag. The pointer's position in the fragment
                                // view plus the view's screen location gives screen coordinates,
                                // which can be compared with the raw values stored on DOWN.
                                if (!fragment.isPanning && fragment.isMovingCanvas) {
                                    val rqLoc = intArrayOf(0, 0)
                                    fragment.view?.getLocationOnScreen(rqLoc)
                                    val pointerIndex = event.findPointerIndex(fragment.activePointerId)
                                    val x = event.getX(pointerIndex) + rqLoc[0]
                                    val y = event.getY(pointerIndex) + rqLoc[1]
                                    Log.i("POINTER_ID", "${fragment.activePointerId} ${fragment.lastTouchRadius} ${fragment.lastScaleSpan} $x")
                                    // Translation moves only for a single finger. The last
                                    // position is still updated below when more fingers are down,
                                    // so the canvas does not jump when one of them lifts.
                                    if (event.pointerCount == 1) {
                                        // Deltas come from the previous event, not from the DOWN
                                        // point, so each MOVE adds only its own step. For example,
                                        // last X 300 and current X 305 shift translationX by 5.
                                        val dx = x - fragment.lastTouchRadius
                                        val dy = y - fragment.lastScaleSpan
                                        fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX += dx
                                        fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY += dy
                                        val s = "translate x: %f | translate y: %f".format(
                                            fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX,
                                            fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY
                                        )
                                        Log.i("MOVE_CANVAS", s)
                                    }
                                    fragment.lastTouchRadius = x
                                    fragment.lastScaleSpan = y
                                }
                                // A finger that moved far enough is no tap any more but starts moving the canvas
                                if (fragment.isPanning && (abs(fragment.lastTouchRadius - rawX) > 10f || abs(fragment.lastScaleSpan - rawY) > 10f)) {
                                    fragment.isPanning = false
                                    fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX
                                    fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY
                                    fragment.isMovingCanvas = true
                                    // The pointer at index 0 becomes the one the drag follows,
                                    // because rawX and rawY report that pointer.
                                    fragment.activePointerId = event.getPointerId(0)
                                    fragment.lastTouchRadius = rawX
                                    fragment.lastScaleSpan = rawY
                                }
                            }
                            MotionEvent.ACTION_POINTER_UP -> {
                                Log.i("POINTER_INDEX",event.actionIndex.toString())

                                val rqLoc: IntArray = intArrayOf(0, 0)

                                fragment.view?.getLocationOnScreen(rqLoc)


                                val newPointerIndex =  event.actionIndex

                                val newPointerID = event.getPointerId(newPointerIndex)
                                // If the lifting finger is the one being followed, the drag
                                // switches to the other finger among indices 0 and 1. It takes
                                // over that finger's screen position, so the next delta is
                                // measured from where it actually is.
                                if (newPointerID == fragment.activePointerId) {
                                    val newTouchIndex = if (newPointerIndex == 0) 1 else 0

                                    fragment.lastTouchRadius = event.getX(newTouchIndex) + rqLoc[0]
                                    fragment.lastScaleSpan = event.getY(newTouchIndex) + rqLoc[1]
                                    fragment.activePointerId = event.getPointerId(newTouchIndex)

                                    Log.i("POINTER_INDEX","${fragment.activePointerId} $newTouchIndex")

                                }
                            }
                        }
                    } else {

                        // Layer branch: a layer is selected, so touches scale, rotate, resize by
                        // corner handle, drag or deselect it, or turn into a tap on it.
                        val scaleFactor = activeLayer.scaleFactorX

                        Log.i("SCALE_FACTOR_TEST", "activeChild $scaleFactor ${activeLayer.scaleFactorY}")
                        Log.i("SCALE_FACTOR_TEST", "mainObject ${activeLayer.mainObject!!.scaleX} ${activeLayer.mainObject!!.scaleY}")

                        // The layer scale detector sees every event before the rotation tracking
                        // below.
                        fragment.scaleDetector!!.onTouchEvent(event)
                        val rotationDetector = fragment.rotationDetector!!
                        when (event.actionMasked) {

                            // The first finger down becomes the rotation's first pointer. The
                            // second is recorded on ACTION_POINTER_DOWN.
                            MotionEvent.ACTION_DOWN -> {
                                rotationDetector.firstPointerId = event.getPointerId(event.actionIndex)
                            }

                            MotionEvent.ACTION_POINTER_DOWN -> {
                                try {
                                    // Stores the second pointer and both fingers' starting
                                    // positions as the reference line for the angle. If a pointer
                                    // lookup throws, the exception is caught and the earlier
                                    // values stay.
                                    rotationDetector.secondPointerId = event.getPointerId(event.actionIndex)
                                    rotationDetector.firstX =
                                        event.getX(event.findPointerIndex(rotationDetector.firstPointerId))
                                    rotationDetector.firstY =
                                        event.getY(event.findPointerIndex(rotationDetector.firstPointerId))
                                    rotationDetector.secondX =
                                        event.getX(event.findPointerIndex(rotationDetector.secondPointerId))
                                    rotationDetector.secondY =
                                        event.getY(event.findPointerIndex(rotationDetector.secondPointerId))
                                } catch (ex: Exception) {
                                }
                            }

                            MotionEvent.ACTION_MOVE -> {
                                // An angle is computed only while both pointer ids are set,
                                // meaning two fingers are down.
                                if (rotationDetector.firstPointerId != rotationDetector.noPointer) {
                                    if (rotationDetector.secondPointerId != rotationDetector.noPointer) {
                                        try {
                                            val cur1X = event.getX(event.findPointerIndex(rotationDetector.firstPointerId))
                                            val cur1Y = event.getY(event.findPointerIndex(rotationDetector.firstPointerId))
                                            val cur2X = event.getX(event.findPointerIndex(rotationDetector.secondPointerId))
                                            val cur2Y = event.getY(event.findPointerIndex(rotationDetector.secondPointerId))
                                            try {
                                                // The angle of the line between the two fingers at
                                                // the start is compared with its angle now. atan2
                                                // gives radians, and the difference is turned into
                                                // degrees.
                                                val refAngle = atan2(
                                                    rotationDetector.secondY - rotationDetector.firstY,
                                                    rotationDetector.secondX - rotationDetector.firstX
                                                )
                                                val curAngle = atan2(cur2Y - cur1Y, cur2X - cur1X)
                                                // The remainder keeps the sign, so the value lies
                                                // between -360 and 360. It is then folded into
                                                // -180..180. For example, a reference of 170 degrees
                                                // and a current of -170 give 340, which becomes -20.
                                                var rotate = (Math.toDegrees(refAngle.toDouble() - curAngle) % 360).toFloat()
                                                if (rotate < -180f)
                                                    rotate+=360f
                                                if (rotate > 180f)
                                                    rotate-=360f
                                                rotationDetector.angle = rotate
                                                Log.i("ANGLE", rotate.toString())
                                                // onRotationBegin fires once per two-finger gesture,
                                                // before the first onRotate. The flag is reset when
                                                // a finger lifts.
                                                if (!rotationDetector.started) {
                                                    rotationDetector.listener?.onRotationBegin(rotationDetector)
                                                    rotationDetector.started = true
                                                }
                                                rotationDetector.listener?.onRotate(rotationDetector)
                                            } catch (ex: Exception) {
                                            }
                                        } catch (ex: Exception) {
                                        }
                                    }
                                }
                            }

                            // Lifting any secondary finger ends the rotation and clears the second
                            // pointer. A new finger going down later starts a fresh reference
                            // line.
                            MotionEvent.ACTION_POINTER_UP -> {
                                rotationDetector.started = false
                                rotationDetector.secondPointerId = rotationDetector.noPointer
                                rotationDetector.listener?.onRotationEnd(rotationDetector)
                            }

                            MotionEvent.ACTION_UP -> {
                                rotationDetector.firstPointerId = rotationDetector.noPointer
                                rotationDetector.listener?.onRotationEnd(rotationDetector)
                            }

                            MotionEvent.ACTION_CANCEL -> {
                                rotationDetector.firstPointerId = rotationDetector.noPointer
                                // Assigned after the first id was cleared, so this sets both ids
                                // to noPointer.
                                rotationDetector.secondPointerId = rotationDetector.firstPointerId
                                rotationDetector.listener?.onRotationEnd(rotationDetector)
                            }
                        }


                        // Text layers are dragged through dragListener and all other layers
                        // through panListener, so each event goes to exactly one of them.
                        if (activeLayer is TextLayer) {
                            fragment.dragListener.onTouchEvent(event, canvasX, canvasY)
                        }

                        if (activeLayer !is TextLayer)
                            fragment.panListener.onTouchEvent(event, canvasX, canvasY)

                        // Corner-handle scaling is considered only while neither the drag nor the
                        // pan listener owns the gesture.
                        if (!fragment.dragListener.active && !fragment.panListener.gesturing) {
                            fragment.tapListener!!.let { tapListener ->
                                var foundHandleIndex = -1
                                val activeLayer = tapListener.fragment.activeLayer!!

                                // Look for a corner handle within reach of the touch
                                for (h in 0..3) {
                                    if (Dimens.distance(
                                            canvasX,
                                            canvasY,
                                            activeLayer.points[h * 2],
                                            activeLayer.points[h * 2 + 1]
                                        ) < Dimens.dpToPx(20f)
                                    ) {
                                        foundHandleIndex = h
                                        break
                                    }
                                }

                                when (event.actionMasked) {

                                    MotionEvent.ACTION_DOWN -> {
                                        // A handle scale starts only on a DOWN that lands on a
                                        // corner, and only for layers whose useScaleHandler is
                                        // true. Otherwise the block is left.
                                        if (foundHandleIndex == -1 || !activeLayer.useScaleHandler) return@let
                                        val pointerId = event.getPointerId(0)
                                        val activeLayer = tapListener.fragment.activeLayer!!
                                        Log.i("SCALE_HANDLER", "START")
                                        // Maps each corner to the diagonally opposite one: 0 and 2
                                        // pair up, as do 1 and 3. The opposite corner is the
                                        // anchor that the resize works against.
                                        val oppositeCorner = arrayOf(2, 3, 0, 1)
                                        tapListener.hasMoved = false
                                        tapListener.isScalingHandle = true
                                        tapListener.handleIndex = foundHandleIndex
                                        tapListener.handlePointerId = pointerId
                                        tapListener.anchorX = activeLayer.points[oppositeCorner[tapListener.handleIndex] * 2]
                                        tapListener.anchorY =  activeLayer.points[oppositeCorner[tapListener.handleIndex] * 2 + 1]
                                        tapListener.handleX = activeLayer.points[tapListener.handleIndex * 2]
                                        tapListener.handleY = activeLayer.points[tapListener.handleIndex * 2 + 1]
                                        // The touch start is kept so that each MOVE can place the
                                        // handle at its start position plus the finger's total
                                        // displacement.
                                        tapListener.touchStartX = canvasX
                                        tapListener.touchStartY = canvasY

                                        // Text layers scale through a single scaleFactor. Other
                                        // layers keep separate X and Y factors.
                                        if (activeLayer is TextLayer)
                                            tapListener.startScaleFactor = activeLayer.scaleFactor
                                        else{
                                            tapListener.startScaleX = activeLayer.scaleFactorX
                                            tapListener.startScaleY = activeLayer.scaleFactorY
                                        }
                                        if (activeLayer is TextLayer) {
                                            // For text layers the start size is mainObject's width
                                            // and height as they are. For other layers it is
                                            // multiplied by their scale factors. Either way, the
                                            // start size feeds the diagonal that the new size is
                                            // compared against.
                                            tapListener.startHeight = activeLayer.mainObject!!.height.toFloat()
                                            tapListener.startWidth = activeLayer.mainObject!!.width.toFloat()
                                        } else {
                                            tapListener.startHeight = (activeLayer.mainObject!!.height * tapListener.startScaleY).toFloat()
                                            tapListener.startWidth = (activeLayer.mainObject!!.width * tapListener.startScaleX).toFloat()
                                        }
                                    }

                                    MotionEvent.ACTION_MOVE -> {
                                        if (tapListener.isScalingHandle) {
                                            val activeLayer: SelectorLayout = tapListener.fragment.activeLayer!!
                                            tapListener.hasMoved = true
                                            // Scale is the ratio of the anchor-to-dragged-handle
                                            // distance to the starting box diagonal. For example,
                                            // a diagonal of 200 and a current distance of 300 give
                                            // 1.5, which turns startScaleX 0.8 into 1.2.
                                            val distNow = Dimens.distance(tapListener.anchorX, tapListener.anchorY, tapListener.handleX + canvasX - tapListener.touchStartX, tapListener.handleY + canvasY - tapListener.touchStartY)
                                            val distInit = Dimens.distance(0f, 0f, tapListener.startWidth, tapListener.startHeight)
                                            val scale = distNow / distInit
                                            var newBoxW: Float
                                            if (activeLayer is TextLayer) {
                                                // Text layers apply the ratio through scaleTo. The
                                                // new diagonal is then read back from mainObject's
                                                // width and height.
                                                val newScale = tapListener.startScaleFactor * scale
                                                activeLayer.scaleTo(newScale)
                                                newBoxW = Dimens.distance(0f, 0f, activeLayer.mainObject!!.width.toFloat(), activeLayer.mainObject!!.height.toFloat())
                                            } else if (activeLayer is ShapeLayer) {
                                                // Both axes are multiplied by the same ratio, which
                                                // keeps the box proportions.
                                                tapListener.scaleX = tapListener.startScaleX * scale
                                                tapListener.scaleY = tapListener.startScaleY * scale
                                                activeLayer.onMoved(tapListener.scaleX, tapListener.scaleY)
                                                newBoxW = Dimens.distance(0f, 0f, activeLayer.mainObject!!.width * tapListener.scaleX, activeLayer.mainObject!!.height * tapListener.scaleY)

                                            } else {
                                                tapListener.scaleX = tapListener.startScaleX * scale
                                                tapListener.scaleY = tapListener.startScaleY * scale
                                                activeLayer.onMoved(tapListener.scaleX, tapListener.scaleY)
                                                newBoxW = Dimens.distance(0f, 0f, activeLayer.mainObject!!.width * tapListener.scaleX, activeLayer.mainObject!!.height * tapListener.scaleY)
                                            }


                                            // Keep the opposite corner in place while the box grows or shrinks
                                            val mainObject = activeLayer.mainObject!!
                                            // View rotation is in degrees; dividing by 57.295776
                                            // turns it into radians for cos and sin.
                                            val rotation = mainObject.rotation / 57.295776f
                                            // The complement of the layer's aspectAngle, in
                                            // radians, sets the direction of the offsets for each
                                            // handle.
                                            val aspect = 1.5707964f - activeLayer.aspectAngle
                                            val m = tapListener.anchorX
                                            // The position starts from the anchor measured
                                            // relative to mainObject's pivot.
                                            val d = m - activeLayer.mainObject!!.pivotX
                                            val d2 = tapListener.anchorY - activeLayer.mainObject!!.pivotY
                                            var offsetX = 0f
                                            var offsetY = 0f
                                            val cRad = cos(aspect) * newBoxW
                                            val sRad = sin(aspect) * newBoxW
                                            // Each handle gets its own offset of length newBoxW,
                                            // rotated by the layer's rotation. Handle 2 keeps a
                                            // zero offset.
                                            when (tapListener.handleIndex) {
                                                0 -> {
                                                    offsetX = -cos(aspect + rotation) * newBoxW
                                                    offsetY = -sin(aspect + rotation) * newBoxW
                                                }
                                                1 -> {
                                                    offsetX = sin(rotation) * sRad
                                                    offsetY = -sRad * cos(rotation)
                                                }
                                                2 -> {}
                                                3 -> {
                                                    offsetX = cos(rotation) * -cRad
                                                    offsetY = -cRad * sin(rotation)
                                                }
                                            }
                                            activeLayer.mainObject!!.x = d + offsetX
                                            activeLayer.mainObject!!.y = d2 + offsetY
                                            // Runs on each handle MOVE, after x and y have been
                                            // set.
                                            tapListener.fragment.refreshActiveLayerInfo()
                                        }
                                    }

                                    // Ending the gesture always stops handle scaling. A lifting
                                    // secondary finger stops it only when that finger is the one
                                    // holding the handle.
                                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tapListener.cancelHandleScale()

                                    MotionEvent.ACTION_POINTER_UP -> {
                                        if (event.getPointerId(event.actionIndex) == tapListener.handlePointerId) tapListener.cancelHandleScale()
                                    }

                                }
                            }
                        }

                        // This second dispatch moves the layer, deselects it or treats the touch
                        // as a tap. Every branch checks the gesture flags that the code above set
                        // for this same event.
                        when (action) {
                            MotionEvent.ACTION_DOWN -> {
                                // A DOWN outside the layer's region that is not claimed by any
                                // other gesture is treated as a touch away from the selection.
                                if (!activeLayer.regionWithExpander.contains(canvasX.toInt(), canvasY.toInt()) &&
                                    !fragment.panListener.gesturing &&
                                    !fragment.dragListener.active &&
                                    !fragment.tapListener!!.isScalingHandle) {

                                    val activeLayer = fragment.activeLayer
                                    // A text layer in edit mode leaves edit mode first. The
                                    // listener hears TEXT_CHANGED only when finishEditing returns
                                    // true. The event then returns false without a tap, skipping
                                    // the redraw and info refresh at the end of this branch.
                                    if (activeLayer is TextLayer && activeLayer.inEditTextMode) {
                                        val scaleInProgress = activeLayer.finishEditing()
                                        if (scaleInProgress) {
                                            val layerCallback = fragment.listener.get()
                                            if (layerCallback != null) {
                                                val observableLayers = listOf(activeLayer)
                                                layerCallback.onLayersUpdated(observableLayers, "TEXT_CHANGED")
                                            }
                                        }
                                        val pointerIndex = event.actionIndex
                                        val rawX = event.rawX
                                        val x = (rawX - canvasLocationOnScreen[0]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
                                        fragment.touchX = x
                                        val rawY = event.rawY
                                        val y = (rawY - canvasLocationOnScreen[1]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY
                                        fragment.touchY = y
                                        fragment.activePointerId = event.getPointerId(0)
                                        fragment.isPanning = false
                                        fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).invalidate()
                                        return false
                                    }
                                    val requireActivity = fragment.activity as PostEditorActivity
                                    // With a menu open, the touch only closes the image and text
                                    // control bar menus. It is recorded as a possible tap so that
                                    // the selection stays.
                                    if (requireActivity.isAnyMenuOpen()) {
                                        requireActivity.findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar)?.hideImageFrameMenu()
                                        requireActivity.findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar)?.hideAllMenus()

                                        val pointerIndex = event.actionIndex
                                        val rawX = event.rawX
                                        val x = (rawX - canvasLocationOnScreen[0]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
                                        fragment.touchX = x
                                        val rawY = event.rawY
                                        val y = (rawY - canvasLocationOnScreen[1]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY
                                        fragment.touchY = y
                                        fragment.activePointerId = event.getPointerId(0)
                                        fragment.isPanning = true
                                        fragment.lastTouchTime = System.currentTimeMillis()
                                        return true
                                    } else {
                                        // Otherwise the selection ends. A layer marked for removal
                                        // is removed; any other layer is just deselected.
                                        if (fragment.activeLayer!!.markedToBeRemoved) {
                                            fragment.removeActiveObject()
                                        } else {
                                            fragment.clearSelection(false)
                                        }
                                        fragment.activePointerId = -1
                                        fragment.isPanning = false
                                        return true
                                    }
                                }
                                // A DOWN inside the layer, or during another gesture, records its
                                // canvas point and time. It starts as a possible tap that a later
                                // MOVE or UP decides.
                                val pointerIndex = event.actionIndex
                                val rawX = event.rawX
                                val x = (rawX - canvasLocationOnScreen[0]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
                                fragment.touchX = x
                                val rawY = event.rawY
                                val y = (rawY - canvasLocationOnScreen[1]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY
                                fragment.touchY = y
                                fragment.activePointerId = event.getPointerId(0)
                                fragment.lastTouchTime = System.currentTimeMillis()
                                fragment.isPanning = true
                                return true
                            }
                            MotionEvent.ACTION_MOVE -> {
                                val pointerIndex = event.findPointerIndex(fragment.activePointerId)

                                // rawX and rawY report the first pointer, turned into canvas units
                                // in the same way as canvasX and canvasY.
                                val x = (event.rawX - canvasLocationOnScreen[0]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX

                                val y = (event.rawY - canvasLocationOnScreen[1]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY

                                if (fragment.isPanning) {
                                    val dx: Float = abs(fragment.touchX - x)
                                    val dy: Float = abs(fragment.touchY - y)
                                    // The 10-pixel tap threshold is divided by the canvas scale so
                                    // that it stays 10 screen pixels. For example, at scaleX 2 a
                                    // move of more than 5 canvas units cancels the tap.
                                    if (dx > 10f / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX || dy > 10f / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY) {
                                        fragment.isPanning = false
                                    }
                                }
                                // While rotating, the touch point is only updated and redrawn, and
                                // the event returns early, so the layer is not dragged.
                                if (fragment.isRotating) {
                                    fragment.touchX = x
                                    fragment.touchY = y
                                    fragment.activeLayer?.invalidate()
                                    fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).invalidate()
                                    return true
                                }
                                if (!fragment.isScalingLayer && !fragment.panListener.gesturing &&
                                    !fragment.tapListener!!.isScalingHandle && !fragment.dragListener.active) {
                                    // Snapping points are computed once per drag, on its first
                                    // MOVE. hasPendingUpdate is cleared again on UP or CANCEL.
                                    if (!fragment.hasPendingUpdate) {
                                        fragment.hasPendingUpdate = true
                                        fragment.computeSnappingPoints()
                                    }
                                    // The delta is measured from the previous event's point, which
                                    // is stored at the end of this case.
                                    val dx = x - fragment.touchX
                                    val dy = y - fragment.touchY
                                    fragment.moveActiveObject(dx, dy)
                                }
                                // Mark the layer when it has left the visible canvas
                                val rect = Rect()
                                // The layer's path is clipped to the canvas drawing rectangle. An
                                // empty result means no part of the layer lies on the canvas, so
                                // the selector shows the error color until it returns.
                                fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).getDrawingRect(rect)
                                val region = Region(rect)
                                val canvasBounds = Region()
                                canvasBounds.setPath(fragment.activeLayer!!.path, region)
                                if (canvasBounds.isEmpty) {
                                    fragment.activeLayer!!.applyErrorColor()
                                } else {
                                    fragment.activeLayer!!.resetSelectorColor()
                                }
                                fragment.touchX = x
                                fragment.touchY = y
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                val activeLayer = fragment.activeLayer ?: return true
                                fragment.activePointerId = -1
                                if (activeLayer.mainObject != null) {
                                    // On release, the layer position is rounded to whole pixels.
                                    fragment.activeLayer?.mainObject!!.x = round(
                                        fragment.activeLayer?.mainObject!!.x
                                            .toDouble()
                                    )
                                        .toFloat()
                                }
                                if (activeLayer.mainObject != null) {
                                    fragment.activeLayer?.mainObject!!.y = round(
                                        fragment.activeLayer?.mainObject!!.y
                                            .toDouble()
                                    )
                                        .toFloat()
                                }
                                // Clearing the flag lets the next drag recompute snapping points.
                                // The active axis lists are emptied and the canvas redrawn to
                                // match.
                                fragment.hasPendingUpdate = false
                                fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).activeXAxis.clear()
                                fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).activeYAxis.clear()
                                fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).invalidate()

                                val layerCallback = fragment.listener.get()
                                // OBJECT_MOVED is reported on every release or cancel of the
                                // selected layer, whether it was a tap or a drag.
                                layerCallback?.onLayersUpdated(listOf(activeLayer), "OBJECT_MOVED")

                                // A short touch without movement counts as a tap
                                fragment.isPanning = fragment.isPanning && System.currentTimeMillis() - fragment.lastTouchTime < 200L
                                if (fragment.isPanning) {
                                    if (activeLayer is TextLayer) {
                                        // Tapping inside a text layer while something is selected
                                        // starts editing it. Any other tap on a text layer
                                        // finishes editing.
                                        if (activeLayer.regionWithExpander.contains(canvasX
                                                .toInt(), canvasY.toInt()) && fragment.selectionCount > 0) {
                                            activeLayer.startEditing()
                                            fragment.repositionCanvas()
                                        } else {
                                            activeLayer.finishEditing()
                                            Log.i("PostEditor", "INVALIDATE")
                                            fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).invalidate()
                                        }
                                    } else {
                                        // On other layer types, a tap clears an existing
                                        // selection, or otherwise selects the layer under the
                                        // touch.
                                        if (fragment.selectionCount > 0) fragment.clearSelection(
                                            false
                                        ) else {
                                            fragment.selectLayerAtTouch(
                                                canvasX,
                                                canvasY,
                                                event
                                            )
                                        }
                                    }
                                } else {
                                    // After a drag, a layer marked for removal is deleted.
                                    if (fragment.activeLayer!!.markedToBeRemoved) {
                                        fragment.removeActiveObject()
                                    }
                                    // After 10 ms the canvas is repositioned unless the fragment
                                    // is locked, and isScalingCanvas is reset. This happens after
                                    // the current event has been fully handled.
                                    Handler().postDelayed({
                                        if (!fragment.isLocked) {
                                            fragment.repositionCanvas()
                                        }
                                        fragment.isScalingCanvas = false
                                    }, 10)
                                }
                                fragment.isPanning = false
                            }
                            MotionEvent.ACTION_POINTER_UP ->{
                                val rqLoc: IntArray = intArrayOf(0, 0)

                                fragment.view?.getLocationOnScreen(rqLoc)


                                val newPointerIndex =  event.actionIndex

                                val newPointerID = event.getPointerId(newPointerIndex)
                                // If the lifting finger is the one being followed, the other of
                                // indices 0 and 1 takes over. Its position is turned into canvas
                                // units: local position plus the view's screen location gives
                                // screen coordinates, minus the canvas location, divided by the
                                // scale. The next MOVE delta then starts from that finger.
                                if (newPointerID == fragment.activePointerId) {
                                    val newTouchIndex = if (newPointerIndex == 0) 1 else 0
                                    val x: Float = event.getX(newTouchIndex) + rqLoc[0]
                                    fragment.touchX = (x - canvasLocationOnScreen[0]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
                                    fragment.touchY = (event.getY(newTouchIndex) + rqLoc[1] - canvasLocationOnScreen[1]) / fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY

                                    fragment.activePointerId = event.getPointerId(newTouchIndex)
                                }

                            }
                        }
                        // Every event that reaches this point redraws the layer and the canvas.
                        fragment.activeLayer?.invalidate()
                        fragment.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).invalidate()
                    }
                    // Reached by every non-null fragment event that did not return earlier, in
                    // either branch.
                    fragment.refreshActiveLayerInfo()
                    return true
                }
                // A null event is not consumed.
                return false
            }

            1 -> {
                val fontFamilyMenu = target as FontFamilyMenu
                // Any touch hides the font weight menu. Returning false leaves the event
                // unconsumed, so other handlers still receive it.
                fontFamilyMenu.hideFontWeightMenu()

                return false
            }
        }
        return false
    }
}
