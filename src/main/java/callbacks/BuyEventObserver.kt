package callbacks

import android.app.Activity
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import io.mivalin.android.tordetra.billing.BillingClientLifecycle

/** Launches the billing flow for each buy event. */
class BuyEventObserver(
    private val billing: BillingClientLifecycle,
    private val activity: Activity
) : Observer<BillingFlowParams> {
    override fun onChanged(params: BillingFlowParams?) {
        if (params != null) billing.billingClient.launchBillingFlow(activity, params)
    }
}
