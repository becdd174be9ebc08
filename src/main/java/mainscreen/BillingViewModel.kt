package mainscreen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.repository.BillingRepository
import app.storage.SubscriptionEntity
import com.android.billingclient.api.Purchase
import io.mivalin.android.tordetra.TordetraApp

/** Subscription state of the signed-in user: the billing purchases and the server's subscriptions. */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    val repository: BillingRepository = getApplication<TordetraApp>().appContainer.repository

    val purchases: LiveData<List<Purchase>> = getApplication<TordetraApp>().appContainer.billingLifecycle.purchases

    val subscriptionUpdates: LiveData<List<SubscriptionEntity>> = repository.subscriptions

    fun subscribe(sku: String, purchaseToken: String) = repository.registerPurchase(sku, purchaseToken)

    fun signOut() = repository.localDataSource.updateSubscriptions(emptyList())
}
