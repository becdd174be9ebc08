/*
 * Shared touch listener that never consumes events: returning false leaves every touch to the
 * view's own handling.
 */
package app.posteditor.async;

import android.view.MotionEvent;
import android.view.View;

public final class TouchNoOpListener implements View.OnTouchListener {
    public static final TouchNoOpListener INSTANCE = new TouchNoOpListener();

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
