/*
 * Resizes the active image or shape layer along one axis when the user drags its right or bottom
 * handle, and snaps the new size to nearby guide positions. A down event on a handle calls
 * beginGesture, which records the touch start, the view position and a copy of the four corners,
 * and picks the dragged edge and the edge opposite it. Each move then projects the finger's travel
 * onto that axis, looks for a snap, resizes the layer and draws the matching guide on the editor
 * canvas. Up or cancel finishes the image, notifies the listener and clears the gesture state. All
 * state lives in fields, so the handler serves one gesture at a time and relies on a down arriving
 * before the moves.
 */
package app.posteditor.touch

import android.util.Log
import android.view.MotionEvent
import app.frame.layer.ImageLayer
import app.frame.layer.ShapeLayer
import app.posteditor.async.OnItemsChangedListener
import app.posteditor.async.PostEditorFragment
import clipview.ClipImageView
import app.color.Dimens
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * host supplies the active layer, the snap positions and the canvas view, and must also implement
 * OnItemsChangedListener, because init casts it to that type.
 */
class AxisSnapHandler(@JvmField var host: PostEditorFragment) {

  @JvmField var touchStartX = 0f
  @JvmField var touchStartY = 0f
  /**
   * Midpoint of the dragged edge at gesture start; together with anchorX and anchorY it defines
   * the resize axis and the starting size.
   */
  @JvmField var centerX = 0f
  @JvmField var centerY = 0f
  @JvmField var anchorX = 0f
  @JvmField var anchorY = 0f
  /**
   * View position at gesture start, written back after every move so that resizing does not shift
   * the view.
   */
  @JvmField var initialViewX = 0f
  @JvmField var initialViewY = 0f
  /**
   * Set by the first move of a gesture; up only finishes and reports a resize when it is true.
   */
  @JvmField var moved = false

  /**
   * While snappedX is set, the width is held at snapTargetX (rounded pixels) across moves until
   * the drag leaves the threshold.
   */
  @JvmField var snappedX = false
  @JvmField var accumulatedX = 0f
  @JvmField var snapTargetX = 0

  @JvmField var snappedY = false
  @JvmField var accumulatedY = 0f
  @JvmField var snapTargetY = 0

  @JvmField var gesturing = false
  /**
   * Pixel window used both to catch a snap and to release it, on either axis.
   */
  @JvmField var snapThreshold = 8
  /**
   * Corner coordinates at gesture start as four x,y pairs, with corner i at indices 2i and 2i+1;
   * the snap search projects from these rather than from the live points.
   */
  @JvmField var savedPoints = FloatArray(8)

  /**
   * -1 when no drag is active, 0 for the right handle (width) and 1 for the bottom handle
   * (height).
   */
  @JvmField var activeHandle = -1
  @JvmField var listenerRef: WeakReference<OnItemsChangedListener> = WeakReference(null)

  init {
    // Resize notifications go through this weak reference and are dropped if it has been cleared.
    listenerRef = WeakReference(host as OnItemsChangedListener)
  }

  fun onTouchEvent(event: MotionEvent, touchX: Float, touchY: Float): Boolean {
    val activeLayer = host.activeLayer
    // A ShapeLayer's nullable flag counts as fixed only when it is exactly true; when the ratio is
    // fixed, no handle drag starts.
    val maintainAspectRatio = if (activeLayer is ImageLayer) {
      activeLayer.frameSettings.fixedRatio
    } else {
      (activeLayer as ShapeLayer).shapeSettings.fixedRatio == true
    }

    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // The right handle is tested before the bottom one, so a touch inside both areas resizes
        // the width. Down is consumed even when no handle is hit; gesturing then stays false and
        // moves do nothing.
        if (activeLayer is ImageLayer && !maintainAspectRatio && activeLayer.rightHandlerArea.contains(touchX, touchY)) {
          beginGesture(touchX, touchY, 0)
        } else if (activeLayer is ImageLayer && !maintainAspectRatio && activeLayer.bottomHandlerArea.contains(touchX, touchY)) {
          beginGesture(touchX, touchY, 1)
        } else if (activeLayer is ShapeLayer && !maintainAspectRatio && activeLayer.rightHandlerArea.contains(touchX, touchY)) {
          beginGesture(touchX, touchY, 0)
        } else if (activeLayer is ShapeLayer && !maintainAspectRatio && activeLayer.bottomHandlerArea.contains(touchX, touchY)) {
          beginGesture(touchX, touchY, 1)
        }
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        if (gesturing) {
          Log.i("HV_HANDLER_LOG", "HV_ON_CHANGE")
          moved = true
          val layer = host.activeLayer!!
          // vecA runs from the opposite edge's midpoint to the dragged edge's midpoint, and vecB
          // is the finger's travel since the down event.
          val vecA = floatArrayOf(centerX - anchorX, centerY - anchorY)
          val vecB = floatArrayOf(touchX - touchStartX, touchY - touchStartY)

          val dot = (vecA[0] * vecB[0]) + (vecA[1] * vecB[1])
          val magnitude = Dimens.distance(0f, 0f, vecA[0], vecA[1])
          // This is the travel projected onto the axis. Example: anchor (0,50), center (100,50)
          // and a finger move of (20,5) give dot 2000, magnitude 100, delta 20 and targetDim 120.
          // directionUnit is the projected travel vector, here (20,0).
          var continuousDelta = dot / magnitude
          var targetDim = Math.rint((magnitude + continuousDelta).toDouble()).toFloat()
          val directionUnit = floatArrayOf((continuousDelta / magnitude) * vecA[0], (continuousDelta / magnitude) * vecA[1])
          // Pairs each dragged corner with the corner at the other end of its edge. For width,
          // corners 1 and 2 pair with 0 and 3; for height, oppositeIdxY pairs corners 2 and 3 with
          // 1 and 0.
          val oppositeIdx = arrayOf(1, 0, 3, 2)
          val oppositeIdxY = arrayOf(3, 2, 1, 0)
          // Set while an earlier snap still holds; the layer is not resized then.
          var holdSnap = false

          when (activeHandle) {
            0 -> {
              if (snappedX) {
                accumulatedX += continuousDelta / 5
                // Example: with snapTargetX 200 and threshold 8, the snap is released at 209 and
                // held at 207. Once released, this move resizes to the unsnapped targetDim and the
                // guide is removed.
                if (abs(targetDim - snapTargetX) > snapThreshold) {
                  snappedX = false
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).invalidate()
                } else {
                  holdSnap = true
                }
              } else {
                var bestVerticalSnap = Float.MAX_VALUE

                // The first candidate is the width at which the image would match its base aspect
                // ratio at the current height. Example: base 400x300, height 150 and scaleX 1.2
                // give 240, so a targetDim of 235 snaps. This candidate records snapTargetX and
                // clears the guides; it does not change targetDim for this move.
                if (layer.mainObject is ClipImageView) {
                  val icanvas = layer.mainObject as ClipImageView
                  val imageWidth = (icanvas.baseSize.width.toFloat() / icanvas.baseSize.height) * icanvas.height.toFloat()
                  val xScale = imageWidth * icanvas.scaleX
                  val diff = xScale - targetDim

                  if (abs(diff) < snapThreshold && abs(diff) < bestVerticalSnap) {
                    snappedX = true
                    bestVerticalSnap = abs(diff)
                    snapTargetX = Math.rint(xScale.toDouble()).toFloat().toInt()
                    accumulatedX = 0f
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
                  }
                }

                val drawPoints = layer.points

                // Corner candidates take, for each dragged corner, the host's closest snap x near
                // where the corner would now be, and intersect it with the corner's edge line. The
                // distance from the paired corner to that point is the width that would put the
                // corner on the guide.
                for (nodeIndex in 1 until 3) {
                  val (slope, intercept) = Dimens.lineEquation(
                    drawPoints[nodeIndex * 2], drawPoints[nodeIndex * 2 + 1],
                    drawPoints[oppositeIdx[nodeIndex] * 2], drawPoints[oppositeIdx[nodeIndex] * 2 + 1]
                  )
                  // Saved corner x plus the projected x travel, truncated to Int.
                  val dynamicYTarget = (savedPoints[nodeIndex * 2] + directionUnit[0]).toInt()
                  val targetXLocal = host.findClosestSnapX(dynamicYTarget).toFloat()
                  val targetYLocal = slope * targetXLocal + intercept
                  val distToPivot = Dimens.distance(
                    drawPoints[oppositeIdx[nodeIndex] * 2], drawPoints[oppositeIdx[nodeIndex] * 2 + 1],
                    targetXLocal, targetYLocal
                  )
                  val normalizedSnapDiff = distToPivot - targetDim

                  val staticVec = floatArrayOf(
                    drawPoints[nodeIndex * 2] - drawPoints[oppositeIdx[nodeIndex] * 2],
                    drawPoints[nodeIndex * 2 + 1] - drawPoints[oppositeIdx[nodeIndex] * 2 + 1]
                  )
                  val snapVec = floatArrayOf(
                    targetXLocal - drawPoints[oppositeIdx[nodeIndex] * 2],
                    targetYLocal - drawPoints[oppositeIdx[nodeIndex] * 2 + 1]
                  )
                  val dotProduct = staticVec[0] * snapVec[0] + staticVec[1] * snapVec[1]
                  val currentCandidate = abs(normalizedSnapDiff)

                  // A candidate is accepted only if it lies within the threshold, sits on the same
                  // side of the pivot as the corner (positive dot product), and is strictly better
                  // than earlier candidates. Example: with pivot x 0, corner x 100 and snap x
                  // -120, the distance is near 120 but the dot product is negative, so the
                  // candidate is rejected.
                  if (currentCandidate < snapThreshold && dotProduct > 0f && currentCandidate < bestVerticalSnap) {
                    snappedX = true
                    snapTargetX = Math.rint(distToPivot.toDouble()).toFloat().toInt()
                    // An accepted snap overrides the projected size for this move and puts its x
                    // on the canvas as the visible guide.
                    targetDim = Math.rint(distToPivot.toDouble()).toFloat()
                    bestVerticalSnap = abs(normalizedSnapDiff).toFloat()
                    accumulatedX = 0f
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.add(targetXLocal)
                  }
                }
              }
              if (!holdSnap) {
                // The width changes while the height is kept at the current scaled height. This
                // step is skipped while a snap holds, so the layer stays at the snapped size.
                layer.onResized(targetDim, layer.mainObject!!.height.toFloat() * layer.mainObject!!.scaleY)
              }
            }

            else -> {
              // Height mirror of the width branch: the same hold and release rule applies with
              // snappedY and snapTargetY. The image candidate uses the base ratio at the current
              // width, and the corner candidates use y snaps.
              if (snappedY) {
                accumulatedY += continuousDelta / 5
                if (abs(targetDim - snapTargetY) > snapThreshold) {
                  snappedY = false
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeYAxis.clear()
                  (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).invalidate()
                } else {
                  holdSnap = true
                }
              } else {
                var bestHorizontalSnap = Float.MAX_VALUE

                if (layer.mainObject is ClipImageView) {
                  val icanvas = layer.mainObject as ClipImageView
                  val imageHeight = (icanvas.baseSize.height.toFloat() / icanvas.baseSize.width) * icanvas.width.toFloat()
                  val yScale = imageHeight * icanvas.scaleY
                  val diff = yScale - targetDim

                  if (abs(diff) < snapThreshold && abs(diff) < bestHorizontalSnap) {
                    snappedY = true
                    bestHorizontalSnap = abs(diff)
                    snapTargetY = Math.rint(yScale.toDouble()).toFloat().toInt()
                    accumulatedY = 0f
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeXAxis.clear()
                  }

                  Log.i("HV_HANDLER", "" + icanvas.width.toString() + " " + icanvas.baseSize.height + " " + icanvas.baseSize.width + " " + icanvas.scaleY + "")
                  Log.i("HV_HANDLER", "" + yScale.toString() + " " + targetDim + " " + diff + "")
                }

                val drawPoints = layer.points

                // Corners 2 and 3 are each paired through oppositeIdxY with corner 1 or 0 at the
                // other end of their edge.
                for (nodeIndex in arrayOf(2, 3)) {
                  val (slope, intercept) = Dimens.lineEquation(
                    drawPoints[nodeIndex * 2], drawPoints[nodeIndex * 2 + 1],
                    drawPoints[oppositeIdxY[nodeIndex] * 2], drawPoints[oppositeIdxY[nodeIndex] * 2 + 1]
                  )
                  val baseDynamicY = (savedPoints[nodeIndex * 2 + 1] + directionUnit[1]).toInt()
                  val targetYLocal = host.findClosestSnapY(baseDynamicY).toFloat()
                  // Solves the edge line for x at the snapped y.
                  var rawX = (targetYLocal - intercept) / slope

                  // A vertical edge keeps the corner's own x
                  if (slope == Float.POSITIVE_INFINITY || slope == Float.NEGATIVE_INFINITY) {
                    rawX = drawPoints[nodeIndex * 2]
                  }

                  val targetXLocal = rawX
                  val distToPivot = Dimens.distance(
                    drawPoints[oppositeIdxY[nodeIndex] * 2], drawPoints[oppositeIdxY[nodeIndex] * 2 + 1],
                    targetXLocal, targetYLocal
                  )
                  val normalizedSnapDiff = distToPivot - targetDim

                  val staticVec = floatArrayOf(
                    drawPoints[nodeIndex * 2] - drawPoints[oppositeIdxY[nodeIndex] * 2],
                    drawPoints[nodeIndex * 2 + 1] - drawPoints[oppositeIdxY[nodeIndex] * 2 + 1]
                  )
                  val snapVec = floatArrayOf(
                    targetXLocal - drawPoints[oppositeIdxY[nodeIndex] * 2],
                    targetYLocal - drawPoints[oppositeIdxY[nodeIndex] * 2 + 1]
                  )
                  val dotProduct = staticVec[0] * snapVec[0] + staticVec[1] * snapVec[1]
                  val currentCandidate = abs(normalizedSnapDiff)

                  if (currentCandidate < snapThreshold && dotProduct > 0f && currentCandidate < bestHorizontalSnap) {
                    snappedY = true
                    snapTargetY = Math.rint(distToPivot.toDouble()).toFloat().toInt()
                    targetDim = Math.rint(distToPivot.toDouble()).toFloat()
                    bestHorizontalSnap = abs(normalizedSnapDiff).toFloat()
                    accumulatedY = 0f
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeYAxis.clear()
                    (host.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).activeYAxis.add(targetYLocal)
                  }
                }
              }
              if (!holdSnap) {
                // The height changes while the width is kept at the current scaled width; this is
                // skipped while a snap holds.
                layer.onResized(layer.mainObject!!.width.toFloat() * layer.mainObject!!.scaleX, targetDim)
              }
            }
          }

          // After the geometry is rebuilt, the view is moved back to its gesture-start position,
          // so the resize changes size without shifting the view.
          layer.updateGeometry()
          layer.invalidate()
          layer.mainObject!!.x = initialViewX
          layer.mainObject!!.y = initialViewY
        }
        return true
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        Log.i("HV_HANDLER_LOG", "HV_END")
        val item = host.activeLayer
        // Image work runs only for an image layer whose gesture actually moved: a frame shape of 2
        // is fitted to the canvas first, then the image is reloaded.
        if (item is ImageLayer && gesturing && moved) {

          if (item.frameSettings.shape == 2 && gesturing) {
            item.fitToCanvas()
          }

          item.reloadImage()
        }

        // Listeners hear about the resize once per gesture, and only when a handle was dragged.
        if (activeHandle >= 0 && moved) {
          host.activeLayer?.let { activeItem ->
            listenerRef.get()?.onItemsChanged(listOf(activeItem), "OBJECT_HV_RESIZED")
          }
        }

        // Reset so that later moves are ignored until a handle is hit again.
        gesturing = false
        moved = false
        activeHandle = -1
        return true
      }
    }
    return true
  }

  /**
   * Starts a drag on handle 0 (right) or handle 1 (bottom). It needs an active layer with a main
   * view; otherwise the !! throws.
   */
  fun beginGesture(touchX: Float, touchY: Float, handleIndex: Int) {
    Log.i("HV_HANDLER_LOG", "HV_START")
    val layer = host.activeLayer!!
    activeHandle = handleIndex
    moved = false
    gesturing = true
    touchStartX = touchX
    touchStartY = touchY
    initialViewX = layer.mainObject!!.x
    initialViewY = layer.mainObject!!.y
    savedPoints = layer.points.clone()

    // Handle 0 measures from the midpoint of corners 0 and 3 to the midpoint of corners 1 and 2;
    // handle 1 measures from corners 0 and 1 to corners 2 and 3.
    if (handleIndex == 0) {
      anchorX = (layer.points[0] + layer.points[6]) / 2f
      anchorY = (layer.points[1] + layer.points[7]) / 2f
      centerX = (layer.points[2] + layer.points[4]) / 2f
      centerY = (layer.points[3] + layer.points[5]) / 2f
    } else {
      anchorX = (layer.points[0] + layer.points[2]) / 2f
      anchorY = (layer.points[1] + layer.points[3]) / 2f
      centerX = (layer.points[4] + layer.points[6]) / 2f
      centerY = (layer.points[5] + layer.points[7]) / 2f
    }
    // Snap positions are computed once here, before any move asks the host for the closest snap.
    host.computeSnappingPoints()
  }
}
