/*
 * Keeps home-screen state in step with the data repository: four coroutines started in init
 * collect repository flows on the IO dispatcher for as long as the view model's scope lives. Post
 * and template counts, and the template list, are overwritten on each emission, while the premium
 * flag decides whether the repository locks or unlocks templates. The two public methods pass
 * image lookups and preview reports on to the same repository, the latter with the stored access
 * token.
 */
package io.mivalin.android.tordetra.ui.main.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.data.AppRepository
import io.mivalin.android.tordetra.data.DataRepository

class HomeViewModel(
    private val dataRepository: DataRepository,
    val appRepository: AppRepository
) : ViewModel() {

    private var postFlow = dataRepository.getPostsFlow()
    private var templateFlow = dataRepository.lockedPostsFlow()
    val themesFlow = dataRepository.getThemesFlow()
    /**
     * Assigned only by the fourth collector in init, so reading it before that flow's first
     * emission throws.
     */
    lateinit var templates: List<TemplateModel2>
    var templateCount = 0
    var postCount: Int = 0
    var pendingCount = 0

    init {
        // We retrieve the user's saved posts
        viewModelScope.launch(Dispatchers.IO) {
            postFlow.collect {
                // Null emissions are skipped, so postCount keeps its last value.
                it?.let {
                    postCount = it.size
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            templateFlow.collect {
                templateCount = it.size
                var totalPost = postCount + templateCount
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            appRepository.getIsPremium().collect {
                // Only the exact string "true" counts as premium; any other emitted value locks
                // the templates.
                if (it == "true") {
                    dataRepository.unlockTemplates()
                } else {
                    dataRepository.lockTemplates()
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.getAllTemplates().collect { templateList ->
                templates = templateList
                Log.i("HOME_VIEW_MODEL", "Templates $templateList")
            }
        }
    }

    // The image of the given kind ("small" or "preview") of a template, fetched when it is on the server.
    fun renderTemplate(type: String, template: TemplateModel2, onSuccess: (String) -> Unit, onError: () -> Unit) =
        dataRepository.fetchImageUrl(type, template, onSuccess, onError)

    // Reports the template's preview to the analytics backend.
    fun logTemplatePreview(themeId: String, templateId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.postPreviewTemplate(appRepository.getAccessToken() ?: "", themeId, templateId)
        }
    }
}
