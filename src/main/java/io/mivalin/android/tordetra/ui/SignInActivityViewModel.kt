/*
 * Holds sign-in screen state: a StateFlow of SignInState starting at Idle, plus LiveData fields
 * taken once from the sync repository at construction. A coroutine in viewModelScope collects the
 * posts flow for the ViewModel's lifetime and records the latest list size.
 */
package io.mivalin.android.tordetra.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.postmodel.PostPreviewModel
import io.mivalin.android.tordetra.data.AppRepository
import io.mivalin.android.tordetra.data.DataRepository
import app.state.UiState
import app.data.sync.SyncRepository

class SignInActivityViewModel(
    val appRepository: AppRepository,
    val webDataSource: SyncRepository,
    val dataRepository: DataRepository
) : ViewModel() {
    /**
     * Closed set of screen states; only Error carries data, its message.
     */
    sealed class SignInState {
        data class Error(val errorMessage: String) : SignInState()
        object Idle : SignInState()
        object Loading : SignInState()
        object Success : SignInState()
        object SignedIn : SignInState()
    }

    @JvmField var uiState: MutableStateFlow<SignInState> = MutableStateFlow(SignInState.Idle)
    @JvmField var lastQuery: String? = null
    @JvmField var isLoaded: Boolean = false
    /**
     * Stays -1 until the posts flow emits a non-null list; a list of 3 previews sets it to 3, and
     * later null emissions keep the last size.
     */
    @JvmField var memberCount: Int = -1
    @JvmField
    var status: LiveData<Boolean> = webDataSource.hasPending
    @JvmField
    var pendingUser: LiveData<UiState> = webDataSource.selectedItem
    var accessToken: LiveData<String> = webDataSource.title
    @JvmField
    var events: LiveData<UiState> = webDataSource.pagedItems
    var memberFlow: Flow<List<PostPreviewModel>?> = dataRepository.getPostsFlow()

    init {
        // Keep the number of loaded post previews up to date.
        viewModelScope.launch {
            memberFlow.collect {
                if (it != null)
                    memberCount = it.size
            }
        }
    }
}
