/*
 * Sends a download request for the template's theme and template ids with the current access
 * token. A null model throws before any request is sent.
 */
package app.posteditor.async

import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

/*
    download the template with the current auth token
*/

suspend fun downloadTemplateCoroutine(viewModel: PostEditorActivityViewModel, model: TemplateModel2?) {
	val authToken = viewModel.appRepository.getAccessToken()
	viewModel.dataRepository.postDownloadTemplate(authToken ?: "", model!!.themeId, model.templateId)
}
