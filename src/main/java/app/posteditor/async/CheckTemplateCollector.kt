package app.posteditor.async

import androidx.lifecycle.viewModelScope
import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.ui.posteditor.EditorState
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class CheckTemplateCollector(private val viewModel: PostEditorActivityViewModel) : FlowCollector<TemplateModel2?>  {
	override suspend fun emit(model: TemplateModel2?) {
		if (model == null) {
			viewModel.stateLiveData.postValue(EditorState.ERROR_PAGE) /* template doesn't exist */
		} else {
			viewModel.userSession = model;
			if (!model.downloaded) {
                /* template is not yet downloaded, download first */
                val authToken = viewModel.appRepository.getAccessToken()
                viewModel.dataRepository.postViewTemplate(authToken ?: "", model.themeId, model.templateId)
				viewModel.stateLiveData.postValue(EditorState.DOWNLOAD_PAGE)
			} else {
                /* template was downloaded before, cache it */
                val authToken = viewModel.appRepository.getAccessToken()
                viewModel.dataRepository.postViewTemplate(authToken ?: "", model.themeId, model.templateId)

                /* if a post is already created or being created, return */
                if (viewModel.isReady) return
                /* else, create a new post with specified template.*/
                viewModel.viewModelScope.launch(Dispatchers.IO) { createNewPostCoroutine(viewModel, model)  }
            }
		}
	}
}
