/*
 * Sets an animator's start delay to currentPosition times increment and returns duration plus
 * delayMultiplier; for example, position 2 with increment 100 gives a 200 ms delay.
 */
package app.imagesettings;

import android.view.ViewPropertyAnimator;

public final class AnimatorDelayHelper {

    public static long animateDelay(
            long currentPosition,
            long increment,
            ViewPropertyAnimator animator,
            long duration,
            long delayMultiplier) {

        animator.setStartDelay(currentPosition * increment);

        return (duration + delayMultiplier);
    }
}
