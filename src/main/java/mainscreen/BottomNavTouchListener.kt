package mainscreen

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Swallows touches while the bottom navigation is hidden (not clickable). */
object BottomNavTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = !view.isClickable
}
