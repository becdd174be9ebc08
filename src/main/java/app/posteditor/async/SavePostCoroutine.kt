/*
 * Saves a post by passing the document and its bitmap, which may be null, to the repository.
 */
package app.posteditor.async

import android.graphics.Bitmap
import app.postmodel.PostDocument
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

internal suspend fun PostEditorActivityViewModel.savePost(postModel: PostDocument, bitmap: Bitmap?) {
    dataRepository.savePost(postModel, bitmap!!)
}
