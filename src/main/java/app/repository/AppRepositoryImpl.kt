/*
 * Keeps app settings as string key-value rows through the DAO, and exposes some of them as shared
 * flows built once per instance. Setters write plain strings, fixed markers such as "true" or
 * "completed", or a JSON array. The matching flows then replay the latest stored value to
 * collectors. Reads either pull one value or load all rows and pick keys, and the companion hands
 * out one process-wide instance.
 */
package app.repository

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import dao.AppStateDao
import org.json.JSONArray
import app.postmodel.AccountInfo
import app.postmodel.AppState
import io.mivalin.android.tordetra.data.AppRepository

/**
 * Implementation of [AppRepository].
 * Persists app key-value state via [AppStateDao],
 * exposes some of it as shared flows, and parses app state into domain [AppState]/[AccountInfo].
 */
class AppRepositoryImpl(private val appStateDao: AppStateDao) : AppRepository {
    /**
     * A replay of 1 gives each new collector the latest value at once. Lazily starts the DAO query
     * on the first subscriber and keeps it running, and distinctUntilChanged drops repeats of the
     * same string.
     */
    private val lockedPosts: Flow<String> = appStateDao.observeValue("locked_posts").distinctUntilChanged()
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)

    private val isPremium: Flow<String> = appStateDao.observeValue("is_premium").distinctUntilChanged()
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)

    /**
     * Eagerly starts collecting when the object is built, so the value is cached before anyone
     * subscribes; repeated equal values are not filtered here.
     */
    private val signInFlow: Flow<String> = appStateDao.observeValue("sign_in_flow")
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Eagerly, 1)

    init {
        // Initializers run in declaration order, so signInFlow is already set here but activeEmail
        // and fcmToken are not.
        Log.i("TEST", signInFlow.toString())
    }
    private val activeEmail: Flow<String> = appStateDao.observeValue("active_email")
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Eagerly, 1)

    private val fcmToken: Flow<String> = appStateDao.observeValue("fcm_token")
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Eagerly, 1)

    suspend override fun getAll(): List<AppState> =
        appStateDao.getAll().map { AppState(it.key, it.value) }

    suspend override fun getAccountInfo(): AccountInfo =
        getAll().let {
            // One DAO read serves all three fields, and a missing key becomes "", so with only
            // active_email stored the result is AccountInfo("", email, "").
            AccountInfo(
                it.firstOrNull { state -> state.key == "display_name" }?.value ?: "",
                it.firstOrNull { state -> state.key == "active_email" }?.value ?: "",
                it.firstOrNull { state -> state.key == "photo_url" }?.value ?: ""
            )
        }

    suspend override fun getAccessToken(): String? {
        return appStateDao.getValue("access_token")
    }

    override fun getIsPremium(): Flow<String> = isPremium

    suspend override fun markSignInCompleted() {
        appStateDao.setValue("sign_in_flow", "completed")
    }

    suspend override fun setLockedPosts(ids: List<Int>) {
        // JSONArray turns [3, 7] into "[3,7]", which is the string lockedPosts then emits.
        val idsJson = JSONArray(ids).toString()
        appStateDao.setValue("locked_posts", idsJson)
    }

    suspend override fun setNotPremium() {
        appStateDao.setValue("is_premium", "false")
    }

    override fun getActiveEmail(): Flow<String> = activeEmail

    suspend override fun setAccessToken(token: String) {
        appStateDao.setValue("access_token", token)
    }

    suspend override fun fetchIsPremium(): String? {
        return appStateDao.getValue("is_premium")
    }

    suspend override fun setDisplayName(name: String?) {
        appStateDao.setValue("display_name", name)
    }

    suspend override fun setPhotoUrl(url: String?) {
        appStateDao.setValue("photo_url", url)
    }

    suspend override fun setActiveEmail(email: String?) {
        appStateDao.setValue("active_email", email)
    }

    suspend override fun setPremium() {
        appStateDao.setValue("is_premium", "true")
    }

    suspend override fun setFcmToken(token: String?) {
        appStateDao.setValue("fcm_token", token)
    }

    suspend override fun setFirebaseUid(uid: String) {
        appStateDao.setValue("firebase_uid", uid)
    }

    /**
     * A missing uid yields "" rather than null.
     */
    suspend override fun fetchUserId(): String = appStateDao.getValue("firebase_uid") ?: ""

    override fun getSignInFlow(): Flow<String> = signInFlow

    suspend override fun setSignInIncomplete() {
        appStateDao.setValue("sign_in_flow", "incomplete")
    }

    companion object {
        @Volatile private var instance: AppRepository? = null
        fun getInstance(appStateDao: AppStateDao) =
            this.instance ?: synchronized(this) {
                this.instance ?: AppRepositoryImpl(appStateDao).also { this.instance = it }
            }
    }
}
