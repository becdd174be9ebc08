/*
 * Drives the main screen. It loads home content with an access token, tracks the premium flag and
 * the template counts, and exposes a Loading, Ready or failure state. The init block starts
 * coroutines on the IO dispatcher that keep unlocked, pageLimit and the count fields in step with
 * repository flows, so these fields keep changing in the background after construction.
 * prepareData sets Loading, obtains a token and requests content, then hands off to
 * loadHomeContent. loadHomeContent retries once after a forced token refresh, then locks or
 * unlocks templates according to unlocked.
 */
package io.mivalin.android.tordetra.ui.main

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.LoadResult as ApiResponse
import io.mivalin.android.tordetra.data.AppRepository
import io.mivalin.android.tordetra.data.DataRepository
import app.data.sync.SyncRepository
import app.postmodel.PostPreviewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainActivityViewModel(
    val dataRepository: DataRepository,
    webDataSource: SyncRepository,
    val appRepository: AppRepository
) : ViewModel() {

    /**
     * Written by the premium collector and read in loadHomeContent to choose between
     * unlockTemplates and lockTemplates.
     */
    var unlocked: Boolean = false
    /**
     * Set only by the premium collector: 80 when premium, otherwise 20.
     */
    var pageLimit: Int = 20
    var templateCount: Int = 0
    var totalTemplates: Int = 0
    /**
     * Kept equal to totalTemplates minus templateCount, recomputed under the view model's lock by
     * whichever count collector fires last.
     */
    var remainingTemplates: Int = 0
    var isLoading: Boolean = false
    var pendingCount: Int = 0
    var templateIds: List<Int> = emptyList()

    var templatesFlow: Flow<List<PostPreviewModel>> = dataRepository.lockedPostsFlow()
    var totalTemplatesFlow: Flow<List<PostPreviewModel>?> = dataRepository.getPostsFlow()

    var uiState: MutableLiveData<UiState> = MutableLiveData(UiState.Ready)

    init {
        // Created but never used
        MutableLiveData<Any>()
        viewModelScope.launch(Dispatchers.IO) {
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Only the exact string "true" counts as premium; any other value locks templates and
            // sets pageLimit back to 20.
            appRepository.getIsPremium().collect {
                if (it == "true") {
                    unlocked = true
                    pageLimit = 80
                    unlockTemplates()
                } else {
                    unlocked = false
                    pageLimit = 20
                    lockTemplates()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            templatesFlow.collect { flow ->
                synchronized(this@MainActivityViewModel) {
                    templateCount = flow.size
                    // Example: 50 total and 20 locked gives 30 remaining. If this collector runs
                    // before any total arrives, totalTemplates is still 0 and the result is -20
                    // until the total collector updates it.
                    remainingTemplates = totalTemplates - templateCount
                }
                // Posts without an id map to -1, so the list keeps one entry per post.
                templateIds = flow.map { post ->
                    post.postId?.toInt() ?: -1
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            totalTemplatesFlow.collect { flow ->
                if (flow != null) {
                    synchronized(this@MainActivityViewModel) {
                        totalTemplates = flow.size
                        remainingTemplates = totalTemplates - templateCount
                    }
                }
            }
        }

    }

    fun prepareData(forceRefresh: Boolean, returnCode: String) {
        // Uses setValue, so prepareData must be called on the main thread; the later updates run
        // in IO coroutines and use postValue.
        uiState.value = UiState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.withAccessToken(forceRefresh) { accessToken ->
                viewModelScope.launch(Dispatchers.IO) {
                    val response = dataRepository.requestWithToken(accessToken, returnCode = returnCode)
                    if (response is ApiResponse.Error) {
                        // On error code 5 a token is fetched again with forceRefresh true, and
                        // loadHomeContent runs with it; the result of the extra request here is
                        // only logged.
                        if (response.code == 5) {
                            dataRepository.withAccessToken(true) { refreshedToken ->
                                viewModelScope.launch(Dispatchers.IO) {
                                    val response2 = dataRepository.requestWithToken(refreshedToken, returnCode = returnCode)
                                    Log.i("MAIN_ACTIVITY_VIEW_MODEL", "Response in Main: ${response2}")
                                    loadHomeContent(refreshedToken, returnCode)
                                }
                            }
                        } else {
                            // Any other error ends here with a failure state, and loadHomeContent
                            // is not called.
                            uiState.postValue(UiState.FailedToRetrieveHomeContent("Sorry, we are unable to retrieve our content right now. Please try to reload content."))
                        }
                    } else {
                        loadHomeContent(accessToken, returnCode)
                    }
                }
            }
        }
    }

    /**
     * Returns before the repository call finishes, because the work runs in its own coroutine.
     */
    fun unlockTemplates() {
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.unlockTemplates()
        }
    }

    fun lockTemplates() {
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.lockTemplates()
        }
    }

    /**
     * A suspend function, so it must run inside a coroutine. On success it starts the lock or
     * unlock and then posts Ready, so Ready can reach observers before the lock change completes.
     */
    suspend fun loadHomeContent(token: String, returnCode: String) {
        val response = dataRepository.requestWithToken(token, returnCode = returnCode)
        Log.i("MAIN_ACTIVITY_VIEW_MODEL", "Reponse: ${response}")
        if (response is ApiResponse.Error) {
            Log.i("MAIN_ACTIVITY_VIEW_MODEL", response.message)
            if (response.code == 5) {
                // The retry happens only once: a second error posts a failure whatever its code.
                dataRepository.withAccessToken(true) { newToken ->
                    viewModelScope.launch(Dispatchers.IO) {
                        val response2 = dataRepository.requestWithToken(newToken, returnCode = returnCode)
                        Log.i("MAIN_ACTIVITY_VIEW_MODEL", "Reponse2: ${response2}")
                        if (response2 is ApiResponse.Error) {
                            Log.i("MAIN_ACTIVITY_VIEW_MODEL", "Reponse2 Error: ${response2.message}")
                            uiState.postValue(UiState.FailedToRetrieveHomeContent("Sorry, we are unable to refresh your token. Please try to reload."))
                        } else {
                            uiState.postValue(UiState.Ready)
                            if(unlocked) {
                                unlockTemplates()
                            } else {
                                lockTemplates()
                            }
                        }
                    }
                }
            } else {
                uiState.postValue(UiState.FailedToRetrieveHomeContent("Sorry, we are unable to retrieve our content right now. Please try to reload content."))
            }
        } else {
            Log.i("MAIN_ACTIVITY_VIEW_MODEL", "Final Reponse: ${response}")
            if(unlocked) {
                unlockTemplates()
            } else {
                lockTemplates()
            }
            uiState.postValue(UiState.Ready)
        }
    }

    /**
     * Observers get Loading from prepareData, then either Ready or FailedToRetrieveHomeContent
     * carrying a message meant for the user.
     */
    sealed class UiState {
        object Loading: UiState()
        object Ready: UiState()
        data class FailedToRetrieveHomeContent(var errorMessage: String): UiState()
    }
}
