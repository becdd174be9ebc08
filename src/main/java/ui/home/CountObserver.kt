package ui.home

import android.util.Log
import androidx.lifecycle.Observer

/** Logs the premium flag the app repository reports while the home tab is shown. */
class CountObserver(private val home: HomeFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        Log.i("Home", "COUNTS $value (page ${home.viewModel.pendingCount})")
    }
}
