package app.posteditor.async

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

/*
 * observe the template, then hand each value to CheckTemplateCollector
 */
suspend fun checkTemplateDownloaded(viewModel: PostEditorActivityViewModel, templateId: String, templateType: String) {
	viewModel.dataRepository.getTemplate(templateId, templateType).collect(CheckTemplateCollector(viewModel))
}
