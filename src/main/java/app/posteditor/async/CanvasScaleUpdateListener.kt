/*
 * Drives the editor canvas's scale and position from one animation. The animated value sets the
 * scale, while the animated fraction either slides the canvas back to zero offset or moves it from
 * start to end.
 */
package app.posteditor.async

import android.animation.ValueAnimator
import android.util.Log
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import kotlin.jvm.internal.Ref

/**
 * resetPosition is a BooleanRef, so the caller can flip it after construction, and each frame
 * reads its current value.
 */
class CanvasScaleUpdateListener(private val scaleCanvas: Boolean,
                                private val viewModel: PostEditorFragment,
                                private val resetPosition: Ref.BooleanRef,
                                private val startX: Float,
                                private val startY: Float,
                                private val translateX: Boolean,
                                private val endX: Float,
                                private val translateXEnabled: Boolean,
                                private val translateYEnabled: Boolean,
                                private val endY: Float) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (scaleCanvas) {
            // The animated value is read as a Float and applied to both axes, so the animator must
            // produce Floats.
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX = animation.animatedValue as Float
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY = animation.animatedValue as Float
        }
        if (resetPosition.element) {
            // Translation shrinks linearly toward zero: startX 100 at fraction 0.5 gives 50, and
            // it reaches 0 at the end.
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX = (1f - animation.animatedFraction) * startX
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY = (1f - animation.animatedFraction) * startY
        } else if (translateX) {
            val total = endX - startX
            Log.i("SCALE_END", (animation.animatedFraction * total + startX).toString() + "")
            if (translateXEnabled) {
                viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX = animation.animatedFraction * (endX - startX) + startX
            }
            if (translateYEnabled) {
                viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY = animation.animatedFraction * (endY - startY) + startY
            }
        }
    }
}
