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
    private val appRepository: AppRepository,
    private val webDataSource: SyncRepository,
    private val dataRepository: DataRepository
) : ViewModel() {
    sealed class SignInState {
        data class Error(val errorMessage: String) : SignInState()
        object Idle : SignInState()
        object Loading : SignInState()
        object Success : SignInState()
        object SignedIn : SignInState()
    }

    private var uiState: MutableStateFlow<SignInState> = MutableStateFlow(SignInState.Idle)
    private var lastQuery: String? = null
    private var isLoaded: Boolean = false
    private var memberCount: Int = -1
    var status: LiveData<Boolean> = webDataSource.hasPending
    var pendingUser: LiveData<UiState> = webDataSource.selectedItem
    var message: LiveData<String> = webDataSource.title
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
