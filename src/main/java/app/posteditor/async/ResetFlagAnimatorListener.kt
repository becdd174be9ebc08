/*
 * Clears the fragment's isScalingCanvas flag once an animation ends.
 */
package app.posteditor.async

import android.animation.Animator

class ResetFlagAnimatorListener(private val fragment: PostEditorFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}


    override fun onAnimationEnd(animation: Animator) {

        // Animator.cancel also calls onAnimationEnd, so a cancelled animation clears the flag too.
        fragment.isScalingCanvas = false
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
