/*
 * Loads a saved post by id, builds a PostDocument from its preview and content, and hands it to
 * the editor.
 */
package app.posteditor.async

import app.postmodel.PostDocument
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

internal suspend fun PostEditorActivityViewModel.loadPost(postId: Int) {
    isReady = true
    val model = dataRepository.getPost(postId)
    val doc = PostDocument()
    // Fields not listed keep the PostDocument defaults, and a preview without postUrl throws here,
    // before editorConfig is set.
    val docModel = doc.copy(
        postId = model.postId,
        name = model.name,
        themeId = model.themeId,
        templateId = model.templateId,
        postUrl = model.postUrl,
        thumbnail = model.thumbnail,
        createdDate = model.createdDate,
        lastUpdate = model.lastUpdate,
        locked = model.locked,
        templateVersion = model.templateVersion,
        content = dataRepository.getPostContent(postId, model.postUrl!!)
    )
    editorConfig = docModel
    prepareEditor()
}
