/*
 * Resizes the width of the active text layer when the user drags inside its bounds, snapping to
 * the host's x guides. A down inside the bounds saves the start touch, a copy of the corners and
 * the midpoints of the two side edges (corners 0 and 3, corners 1 and 2), then has the host
 * compute snap positions. Each move projects the finger's travel onto that axis and then holds a
 * snap, takes a new one, or resizes to the projected width. Up or cancel reports the change and
 * clears any guide.
 */
package app.posteditor.touch

import android.util.Log
import android.view.MotionEvent
import app.frame.layer.TextLayer
import app.posteditor.async.OnItemsChangedListener
import app.posteditor.async.PostEditorFragment
import app.color.Dimens
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.roundToInt

class WidthSnapHandler(@JvmField var host: PostEditorFragment) {

  @JvmField var touchStartX = 0f
  @JvmField var touchStartY = 0f
  @JvmField var dragX = 0f
  @JvmField var dragY = 0f
  @JvmField var anchorX = 0f
  @JvmField var anchorY = 0f

  /**
   * While snapped is set, the width is held at snapTarget (rounded pixels) across moves until the
   * drag leaves a 4-pixel window.
   */
  @JvmField var snapped = false
  @JvmField var accumulatedX = 0f
  @JvmField var snapTarget = 0

  /**
   * True between a down inside the bounds and the next up or cancel; moves are ignored otherwise.
   */
  @JvmField var active = false
  /**
   * Corners at down as four x,y pairs; the projected corner x is taken from these.
   */
  @JvmField var savedPoints = FloatArray(8)

  @JvmField var listenerRef: WeakReference<OnItemsChangedListener> = WeakReference(null)

  init {
    listenerRef = WeakReference(host as OnItemsChangedListener)
  }

  fun onTouchEvent(event: MotionEvent, touchX: Float, touchY: Float): Boolean {
    val layer = host.activeLayer
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        if (layer is TextLayer) {
          Log.i("WIDTH_HANDLER", "%b %f %f | %f %f %f %f".format(
            layer.bounds.contains(touchX, touchY), touchX, touchY, layer.bounds.top, layer.bounds.left, layer.bounds.bottom, layer.bounds.right
          ))

          // Only the bounds test starts a drag; the down event is consumed either way.
          if (layer.bounds.contains(touchX, touchY)) {
            val item = host.activeLayer!!
            active = true
            touchStartX = touchX
            touchStartY = touchY
            anchorX = (item.points[0] + item.points[6]) / 2f
            anchorY = (item.points[1] + item.points[7]) / 2f
            dragX = (item.points[2] + item.points[4]) / 2f
            dragY = (item.points[3] + item.points[5]) / 2f
            savedPoints = item.points.clone()
            host.computeSnappingPoints()
          }
        }
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        if (active) {
          val item = host.activeLayer
          val vecA = floatArrayOf(dragX - anchorX, dragY - anchorY)
          val vecB = floatArrayOf(touchX - touchStartX, touchY - touchStartY)
          val dot = (vecA[0] * vecB[0]) + (vecA[1] * vecB[1])
          val magnitude = Dimens.distance(0f, 0f, vecA[0], vecA[1])
          var continuousDelta = dot / magnitude
          // The free width is not rounded here and is truncated by toInt when applied. Example: an
          // axis length of 150 and travel projecting to 12.7 give 162.7, which is applied as 162.
          var targetDim = magnitude + continuousDelta
          val directionUnit = floatArrayOf((continuousDelta / magnitude) * vecA[0], (continuousDelta / magnitude) * vecA[1])

          if (snapped) {
            accumulatedX += continuousDelta / 5f
            // Example: a snapTarget of 180 holds for widths 176 to 184 and releases at 185. While
            // the snap is held, the move returns without resizing.
            if (abs(targetDim - snapTarget.toFloat()) > 4) {
              snapped = false
              (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
              (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).invalidate()
            } else {
              return true
            }
          } else {
            Log.i("CLOSEST_SNAP_ARRAY", host.snapPointsX.toString())
            var bestVerticalSnap = 999999f

            for (nodeIndex in 1 until 3) {
              val drawPoints = item!!.points
              val ox = if (nodeIndex == 1) drawPoints[0] else drawPoints[6]
              val oy = if (nodeIndex == 1) drawPoints[1] else drawPoints[7]
              // Edge line through (ox, oy): y = slope * x + intercept
              val slope = (drawPoints[nodeIndex * 2 + 1] - oy) / (drawPoints[nodeIndex * 2] - ox)
              val intercept = oy - ox * slope
              // Saved corner x plus the projected x travel gives the x the host snaps against.
              val dynamicYTarget = (savedPoints[nodeIndex * 2] + directionUnit[0]).toInt()
              val closestSnapX = host.findClosestSnapX(dynamicYTarget)

              Log.i("CLOSEST_SNAP", "%d %d".format(nodeIndex, closestSnapX))

              val targetXLocal = closestSnapX.toFloat()
              // The snap is tested against the corner's current x, not the projected one, and any
              // candidate within 4 pixels sets snapped.
              val differenceInPixels = targetXLocal - item.points[nodeIndex * 2]
              if (abs(differenceInPixels) < 4) {
                snapped = true
                // The closest candidate sets snapTarget to the pivot-to-guide distance along the
                // edge and replaces the guide list. Other candidates within range only add their
                // guide, so several lines can show at once.
                if (abs(differenceInPixels) < bestVerticalSnap) {
                  val targetYLocal = slope * targetXLocal + intercept
                  snapTarget = Dimens.distance(ox, oy, targetXLocal, targetYLocal).roundToInt()
                  Log.i("CLOSEST_SNAP_POINTS", "%f %f".format(
                    targetDim, Dimens.distance(drawPoints[nodeIndex * 2], drawPoints[nodeIndex * 2 + 1], targetXLocal, targetYLocal)
                  ))
                  bestVerticalSnap = abs(differenceInPixels)
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.add(targetXLocal)
                } else {
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.add(targetXLocal)
                }
              }
            }

            // A new snap resizes straight to snapTarget and skips the free resize below.
            if (snapped) {
              Log.i("CLOSEST_SNAPPED", "%d".format(snapTarget))
              (item as TextLayer).resizeWidth(snapTarget)
              accumulatedX = 0f
              (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).invalidate()
              return true
            }
          }
          (item as TextLayer).resizeWidth(targetDim.toInt())
        }
        return true
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        val activeItem = host.activeLayer
        // Reported for any started drag, even when no move happened.
        if (active && activeItem != null) {
          listenerRef.get()?.onItemsChanged(listOf(activeItem), "OBJECT_HV_RESIZED")
        }
        active = false
        // Clears the guide left by a held snap, so the next drag starts unsnapped.
        if (snapped) {
          snapped = false
          (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
          (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).invalidate()
        }
        return true
      }

      else -> {
        return true
      }
    }
  }
}
