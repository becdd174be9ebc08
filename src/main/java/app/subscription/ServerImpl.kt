/*
 * The server functions, called as Firebase callable functions (FirebaseFunctions). Each call's
 * result lands, through ServerTaskCallback (its mode names the function), in the LiveData that
 * Server exposes. The instance id is this install's FirebaseInstanceId id; the account is the
 * signed-in Firebase user.
 */
package app.subscription

import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.state.UiState
import app.status.SyncStatus
import app.storage.SubscriptionEntity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.iid.FirebaseInstanceId
import java.util.concurrent.atomic.AtomicInteger

class ServerImpl : Server {

    enum class ErrorCode { INTERNAL, INVALID_ARGUMENT, FAILED_PRECONDITION, NOT_FOUND, UNKNOWN }

    val subscription = MutableLiveData<SubscriptionEntity>()
    val registeredDevicesState = MutableLiveData<UiState>()
    val registeredInOtherDevices = MutableLiveData<Boolean>()
    val instanceIdState = MutableLiveData<UiState>()
    val instanceIdVerified = MutableLiveData<Boolean>()
    private val userDataState = MutableLiveData<UiState>()
    private val accessToken = MutableLiveData<String>()
    private val status = MutableLiveData<SyncStatus>()
    private val subscriptions: LiveData<List<SubscriptionEntity>> =
        Transformations.map(subscription) { listOf(it) }
    private val pendingCalls = AtomicInteger()

    override fun getEntries() = subscriptions
    override fun getBusy(): LiveData<Boolean> = instanceIdVerified
    override fun getCurrentItem(): LiveData<UiState> = instanceIdState
    override fun getHasPending(): LiveData<Boolean> = registeredInOtherDevices
    override fun getSelectedItem(): LiveData<UiState> = registeredDevicesState
    override fun getTitle(): LiveData<String> = accessToken
    override fun getPagedItems() = userDataState
    override fun getSummary(): LiveData<SyncStatus> = status

    override fun insertInstanceId(instanceId: String) =
        call("registerInstanceId", mapOf("instanceId" to instanceId, "uid" to uid()), 1)

    override fun updateIds(deviceId: String, instanceId: String): Task<HttpsCallableResult> {
        val task = call("registerInstanceId",
            mapOf("instanceId" to instanceId, "deviceId" to deviceId, "uid" to uid()), 1)
        // Once the device is registered, an access token (title) and Idle let the sign-in screen go
        // on; a failure (Error) signs out.
        task.continueWithTask {
            if (it.isSuccessful) functions().getHttpsCallable("getAccessToken").call(mapOf("instanceId" to instanceId))
            else it
        }.addOnCompleteListener {
            if (it.isSuccessful) {
                accessToken.postValue((it.result.data as? Map<*, *>)?.get("accessToken") as? String)
                userDataState.postValue(UiState.Idle.INSTANCE)
            } else {
                userDataState.postValue(UiState.Error(it.exception?.message ?: "Device registration failed"))
            }
        }
        return task
    }

    override fun updateInstanceId(instanceId: String) =
        call("verifyInstanceId", mapOf("instanceId" to instanceId, "uid" to uid()), 6)

    override fun updateDeviceId(deviceId: String) =
        call("checkRegisteredDevices",
            mapOf("instanceId" to getInstanceId(), "deviceId" to deviceId, "uid" to uid()), 2)

    override fun updatePurchase(sku: String, purchaseToken: String) =
        call("registerPurchase", purchase(sku, purchaseToken), 3)

    override fun insertPurchase(sku: String, purchaseToken: String) =
        call("transferSubscription", purchase(sku, purchaseToken), 4)

    override fun clear(): Task<HttpsCallableResult>? {
        val current = subscription.value ?: return null
        return call("validateSubscription", purchase(current.sku, current.purchaseToken), 3)
    }

    override fun saveUserInfo(nickname: String, photoUrl: String) =
        call("saveUserInfo", mapOf("uid" to uid(), "instanceId" to getInstanceId(),
            "nickname" to nickname, "photoUrl" to photoUrl), 5)

    @Suppress("UNCHECKED_CAST")
    override fun getAccountInfo(): Map<String, Any>? = try {
        Tasks.await(functions().getHttpsCallable("getAccountInfo").call(mapOf("uid" to uid())))
            .data as? Map<String, Any>
    } catch (e: Exception) {
        Log.e("ServerImpl", "getAccountInfo failed", e)
        null
    }

    override fun getAccessToken(): String? = try {
        val result = Tasks.await(functions().getHttpsCallable("getAccessToken")
            .call(mapOf("instanceId" to getInstanceId())))
        ((result.data as? Map<*, *>)?.get("accessToken") as? String)?.also { accessToken.postValue(it) }
    } catch (e: Exception) {
        Log.e("ServerImpl", "getAccessToken failed", e)
        null
    }

    override fun getInstanceId(): String? = try {
        FirebaseInstanceId.getInstance().id
    } catch (e: Exception) {
        Log.e("ServerImpl", "No instance id", e)
        null
    }

    override fun getDeviceId(): String? = try {
        Settings.Secure.getString(FirebaseApp.getInstance().applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID)
    } catch (e: IllegalStateException) {
        Log.e("ServerImpl", "No device id", e)
        null
    }

    /** Called by ServerTaskCallback when a call has ended. */
    fun onTaskCompleted() {
        status.postValue(SyncStatus(pendingCalls.decrementAndGet()))
    }

    fun getErrorCode(e: Exception?): ErrorCode {
        val code = (e as? FirebaseFunctionsException)?.code ?: return ErrorCode.UNKNOWN
        return ErrorCode.values().firstOrNull { it.name == code.name } ?: ErrorCode.UNKNOWN
    }

    private fun purchase(sku: String?, purchaseToken: String?) =
        mapOf("instanceId" to getInstanceId(), "sku" to sku, "purchaseToken" to purchaseToken)

    private fun call(name: String, data: Map<String, Any?>, mode: Int): Task<HttpsCallableResult> {
        status.postValue(SyncStatus(pendingCalls.incrementAndGet()))
        val task = functions().getHttpsCallable(name).call(data)
        task.addOnCompleteListener(ServerTaskCallback(this, mode))
        return task
    }

    private fun functions() = FirebaseFunctions.getInstance()

    private fun uid(): String? = FirebaseAuth.getInstance().currentUser?.uid
}
