package app.posteditor.touch

import app.posteditor.async.PostEditorFragment

/**
 * State of a corner-handle scale of the selected layer: which handle, the fixed opposite corner,
 * where the touch started and the layer's size and scale then. EditorTouchListener fills it.
 */
class TapGestureListener(val fragment: PostEditorFragment) {
    var hasMoved = false
    var isScalingHandle = false
    var handleIndex = -1
    var handlePointerId = -1
    var anchorX = 0f
    var anchorY = 0f
    var handleX = 0f
    var handleY = 0f
    var touchStartX = 0f
    var touchStartY = 0f
    var startScaleFactor = 1f
    var startScaleX = 1f
    var startScaleY = 1f
    var startWidth = 0f
    var startHeight = 0f
    var scaleX = 1f
    var scaleY = 1f

    /** Ends a handle scale; a scale that changed the layer is reported once, as one undo step. */
    fun cancelHandleScale() {
        if (!isScalingHandle) return
        isScalingHandle = false
        handleIndex = -1
        handlePointerId = -1
        if (hasMoved) {
            hasMoved = false
            fragment.refreshActiveLayerInfo()
            fragment.activeLayer?.let {
                fragment.listener.get()?.onLayersUpdated(listOf(it), "OBJECT_SCALED")
            }
        }
    }
}
