package appbar

import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout

/** Fades a tab's header as its app bar scrolls away. */
class AppBarOffsetListener(private val fragment: Fragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        if (range > 0 && fragment.isAdded) appBarLayout.alpha = 1f + verticalOffset.toFloat() / range
    }
}
