package io.mivalin.android.tordetra.data

import app.postmodel.AccountInfo
import app.postmodel.AppState
import kotlinx.coroutines.flow.Flow

/** The app's key/value state (sign-in flow, account, tokens, premium flag); implemented by AppRepositoryImpl. */
interface AppRepository {
    suspend fun getAll(): List<AppState>
    suspend fun getAccountInfo(): AccountInfo
    suspend fun getAccessToken(): String?
    fun getIsPremium(): Flow<String>
    suspend fun markSignInCompleted()
    suspend fun setLockedPosts(ids: List<Int>)
    suspend fun setNotPremium()
    fun getActiveEmail(): Flow<String>
    suspend fun setAccessToken(token: String)
    suspend fun fetchIsPremium(): String?
    suspend fun setDisplayName(name: String?)
    suspend fun setPhotoUrl(url: String?)
    suspend fun setActiveEmail(email: String?)
    suspend fun setPremium()
    suspend fun setFcmToken(token: String?)
    suspend fun setFirebaseUid(uid: String)
    suspend fun fetchUserId(): String
    fun getSignInFlow(): Flow<String>
    suspend fun setSignInIncomplete()
}
