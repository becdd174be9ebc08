/*
 * On each animation frame, moves the post editor canvas between a start and an end offset, on
 * either or both axes as the flags select.
 */
package app.posteditor.async

import android.animation.ValueAnimator
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas

class CanvasTranslateUpdateListener(private val translateX: Boolean,
                                    private val viewModel: PostEditorFragment,
                                    private val startX: Float,
                                    private val endX: Float,
                                    private val translateY: Boolean,
                                    private val startY: Float,
                                    private val endY: Float) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value is used as the fraction, so the animator must yield Floats: 0 gives
        // the start and 1 the end. For example, startX 0, endX 200 and a value of 0.25 set
        // translationX to 50.
        val animatedFraction = animation.animatedValue as Float
        if (translateX) {
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX = animatedFraction * (endX - startX) + startX
        }
        if (translateY) {
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY = animatedFraction * (endY - startY) + startY
        }
    }
}
