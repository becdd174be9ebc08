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
    val docModel = doc.also {
        it.postId = model!!.postId
        it.name = model.name
        it.themeId = model.themeId
        it.templateId = model.templateId
        it.postUrl = model.postUrl
        it.thumbnail = model.thumbnail
        it.createdDate = model.createdDate
        it.lastUpdate = model.lastUpdate
        it.locked = model.locked
        it.templateVersion = model.templateVersion
        it.content = dataRepository.getPostContent(postId, model.postUrl!!)
    }
    editorConfig = docModel
    prepareEditor()
}
