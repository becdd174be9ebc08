package app.posteditor.touch

import android.view.MotionEvent

/**
 * State of a two-finger rotation: the pointers, where they went down, and the angle between the
 * line they made then and the line they make now. EditorTouchListener feeds it; the listener gets
 * the begin, each change and the end.
 */
class RotationGestureDetector(val listener: RotationListener?) {
    val noPointer = MotionEvent.INVALID_POINTER_ID
    var firstPointerId = noPointer
    var secondPointerId = noPointer
    var firstX = 0f
    var firstY = 0f
    var secondX = 0f
    var secondY = 0f
    var angle = 0f
    var started = false

    interface RotationListener {
        fun onRotate(b: RotationGestureDetector)
        fun onRotationBegin(b: RotationGestureDetector)
        fun onRotationEnd(b: RotationGestureDetector)
    }
}
