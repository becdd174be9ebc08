/*
 * Creates a blank post of the given width and height and prepares the editor. isReady is set
 * first, and the logging call runs in its own coroutine so prepareEditor doesn't wait for it.
 */
package app.posteditor.async

import androidx.lifecycle.viewModelScope
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel
import kotlinx.coroutines.launch

/*
 * create a new post with the given size
 */
suspend fun createSizedPostCoroutine(viewModel: PostEditorActivityViewModel, postWidth: Int, postHeight: Int) {
    viewModel.isReady = true
    val editorConfig = viewModel.dataRepository.createNewPost(postWidth, postHeight)
    viewModel.editorConfig = editorConfig
    viewModel.viewModelScope.launch { viewModel.logCreateNewPost() }
    viewModel.prepareEditor()
}
