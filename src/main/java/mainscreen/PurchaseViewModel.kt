package mainscreen

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import app.util.SingleLiveEvent
import com.android.billingclient.api.BillingFlowParams
import io.mivalin.android.tordetra.TordetraApp

/** Turns a subscribe tap into a billing-flow event for premium_membership. */
class PurchaseViewModel(application: Application) : AndroidViewModel(application) {
    val buyEvent = SingleLiveEvent<BillingFlowParams>()

    fun buyPremium() {
        val billing = getApplication<TordetraApp>().appContainer.billingLifecycle
        val skuDetails = billing.skuDetails.value?.get("premium_membership")
        if (skuDetails == null) {
            Log.e("PURCHASE_VIEW_MODEL", "No SkuDetails for premium_membership")
            return
        }
        buyEvent.postValue(BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }
}
