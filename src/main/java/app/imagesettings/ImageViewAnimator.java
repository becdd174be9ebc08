/*
 * Queues a fade, a horizontal slide and a start delay on an image view, and returns the animator
 * for further chaining.
 */
package app.imagesettings;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

public final class ImageViewAnimator {

    public static ViewPropertyAnimator animateAlphaTranslation(
            ImageView imageView,
            float alpha,
            float translationX,
            long startDelay) {

        return imageView
                .animate()
                .alpha(alpha)
                .translationX(translationX)
                .setStartDelay(startDelay);
    }
}
