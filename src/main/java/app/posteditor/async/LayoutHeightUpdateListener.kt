/*
 * Animates a layout's height by copying each animated value into its layout params.
 */
package app.posteditor.async

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.LinearLayout

class LayoutHeightUpdateListener(private val animator: ValueAnimator,
                                 private val layout: LinearLayout) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads the stored animator, not the callback argument, and its values must be Int or the
        // cast throws.
        val value = animator.animatedValue as Int
        val params: ViewGroup.LayoutParams = layout.layoutParams
        params.height = value
        layout.layoutParams = params
    }
}
