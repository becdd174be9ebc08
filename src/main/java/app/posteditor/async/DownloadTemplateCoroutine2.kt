/*
 * Downloads the session's template and routes the outcome to the optional callbacks.
 */
package app.posteditor.async

import androidx.lifecycle.viewModelScope
import io.mivalin.android.tordetra.ui.posteditor.EditorState
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel
import kotlinx.coroutines.launch

internal suspend fun PostEditorActivityViewModel.downloadTemplateCoroutine2(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
    // With no session the function returns at once and neither callback runs.
    val model = userSession ?: return
    dataRepository.downloadTemplate(model,
        {
            viewModelScope.launch {
                downloadTemplateCoroutine(this@downloadTemplateCoroutine2, model)
            }
            // Runs right after the launch, without waiting for downloadTemplateCoroutine to
            // finish.
            onSuccess?.invoke()
        },
        {
            stateLiveData.postValue(EditorState.DOWNLOAD_TEMPLATE_FAILED)
            onFailure?.invoke()
        })
}
