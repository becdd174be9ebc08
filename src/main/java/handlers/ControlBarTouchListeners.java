package handlers;

import android.view.MotionEvent;
import android.view.View;

/** Touch listeners of the editor's bottom bars: they take the touch so it does not reach the canvas below. */
public final class ControlBarTouchListeners implements View.OnTouchListener {
    public static final ControlBarTouchListeners CONTROL_BAR = new ControlBarTouchListeners();
    public static final ControlBarTouchListeners IMAGE_BAR = new ControlBarTouchListeners();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
