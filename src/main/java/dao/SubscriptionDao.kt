package dao

import androidx.lifecycle.LiveData
import app.storage.SubscriptionEntity

/** The subscriptions table (implemented by SubscriptionDaoImpl). */
interface SubscriptionDao {
    fun insertSubscriptions(subscriptions: List<SubscriptionEntity>)
    fun getSubscriptions(): LiveData<List<SubscriptionEntity>>
    fun deleteAllSubscriptions()
}
