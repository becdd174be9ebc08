package observer

import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import io.mivalin.android.tordetra.ui.main.pro.ProViewModel

/** Passes the premium_membership SkuDetails from the billing repository on to the pro view model. */
class BillingSourceObserver(private val viewModel: ProViewModel) : Observer<Map<String, SkuDetails>?> {
    override fun onChanged(value: Map<String, SkuDetails>?) {
        viewModel.skuDetailsLiveData.value = value?.get("premium_membership")
    }
}
