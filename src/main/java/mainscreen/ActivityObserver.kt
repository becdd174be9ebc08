package mainscreen

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.main.MainActivityViewModel

/** Observers of the main screen: 0 the offline premium flag, 1 the billing purchases, 2 the content state. */
class ActivityObserver(private val activity: MainActivity, private val case: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (case) {
            0 -> Log.i("MAIN_ACTIVITY", "OFFLINE_PREMIUM $value")
            1 -> {
                @Suppress("UNCHECKED_CAST")
                if (value != null) activity.registerPurchases(value as List<Purchase>)
            }
            else -> {
                val reload = activity.findViewById<Button>(R.id.btn_reload_content)
                when (value) {
                    is MainActivityViewModel.UiState.Loading -> reload.isEnabled = false
                    is MainActivityViewModel.UiState.Ready -> {
                        reload.visibility = View.GONE
                        activity.refreshHomeFragment()
                    }
                    is MainActivityViewModel.UiState.FailedToRetrieveHomeContent -> {
                        reload.visibility = View.VISIBLE
                        reload.isEnabled = true
                        Toast.makeText(activity, value.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
