package app.tordetra.handlers

import app.postmodel.PostPreviewModel
import io.mivalin.android.tordetra.ui.main.MainActivityViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Basic: the posts past the page limit are locked, the ones within it unlocked. */
class PostsCollector(private val model: MainActivityViewModel) : FlowCollector<List<PostPreviewModel>> {
    override suspend fun emit(value: List<PostPreviewModel>) {
        value.forEachIndexed { index, post ->
            val id = post.postId?.toInt() ?: return@forEachIndexed
            if (index < model.pageLimit) model.dataRepository.unlockPost(id) else model.dataRepository.lockPost(id)
        }
    }
}
