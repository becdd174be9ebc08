/*
 * Queues a fade, a horizontal slide and a start delay on a text view, and returns the animator so
 * callers can chain more settings.
 */
package app.imagesettings;

import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public final class TextViewAnimator {

    public static ViewPropertyAnimator animateAlphaTranslation(TextView textView, float alpha, float translationX, long delay) {
        return textView.animate().alpha(alpha).translationX(translationX).setStartDelay(delay);
    }
}
