/*
 * Mirrors two repository flows into LiveData: one coroutine copies the locked posts and stores
 * their size, the other copies non-null draft lists and stores their size. Each coroutine
 * recomputes remainingCount from the latest sizes seen on both sides.
 */
package io.mivalin.android.tordetra.ui.main.myposts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mivalin.android.tordetra.data.DataRepository
import io.mivalin.android.tordetra.data.AppRepository
import app.postmodel.PostPreviewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MyPostsViewModel(
    val dataRepository: DataRepository,
    val appRepository: AppRepository
) : ViewModel() {

    var postsFlow = dataRepository.lockedPostsFlow()
    var draftsFlow = dataRepository.getPostsFlow()
    var postsLiveData = MutableLiveData<List<PostPreviewModel>>()
    var draftsLiveData = MutableLiveData<List<PostPreviewModel>>()
    var totalCount = 0
    var remainingCount = 0
    var loadedCount = 0
    var pageCountLiveData = MutableLiveData<Int>()


    init {
        viewModelScope.launch {
            postsFlow.collect {
                loadedCount = it.size
                // Uses the last draft total. For example, 10 drafts and 4 posts give 6, and before
                // any draft list arrives totalCount is still 0.
                remainingCount = totalCount - loadedCount
                postsLiveData.value = it
            }
        }
        viewModelScope.launch {
            draftsFlow.collect {
                // Null draft emissions are skipped, leaving counts and LiveData unchanged.
                it?.let { drafts ->
                    totalCount = drafts.size
                    remainingCount = totalCount - loadedCount
                    draftsLiveData.value = drafts
                }
            }
        }
    }

}
