/*
 * Creates a post from the given template, then prepares the editor. Any exception, including one
 * from a null model, ends in CREATE_NEW_POST_FAILED.
 */
package app.posteditor.async

import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.ui.posteditor.EditorState
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

/*
 * create a new post from the template
 */
suspend fun createNewPostCoroutine(viewModel: PostEditorActivityViewModel, model: TemplateModel2?) {
    try {
        // Set first so that CheckTemplateCollector skips launching a second creation while this
        // one runs. It is reset below so a later attempt can run.
        viewModel.isReady = true
        val editorConfig = viewModel.dataRepository.createNewPost(model!!)
        viewModel.editorConfig = editorConfig
        viewModel.prepareEditor()
    } catch (e: Exception) {
        e.message?.let {  viewModel.postTitle = it }
        viewModel.isReady = false
        viewModel.stateLiveData.postValue(EditorState.CREATE_NEW_POST_FAILED)
    }
}
