/*
 * Both functions look up the selected ids in the view model's current drafts and pass the matching
 * previews to the repository, which saves them or removes them.
 */
package app.myposts.actions

import app.postmodel.PostPreviewModel
import io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel

// Collects the posts whose ids were selected and hands them to the repository.
suspend fun duplicatePosts(ids: Array<Int>, model: MyPostsViewModel) {
    // Ids with no matching draft, or a null drafts value, are dropped, so ids [3,7] with only 3
    // present yield one post.
    val posts: Array<PostPreviewModel> = ids.mapNotNull { id ->
        model.draftsLiveData.value?.find { it.postId == id }
    }.toTypedArray()
    model.dataRepository.savePosts(posts)
}

suspend fun removePosts(ids: Array<Int>, model: MyPostsViewModel) {
    val posts: Array<PostPreviewModel> = ids.mapNotNull { id ->
        model.draftsLiveData.value?.find { it.postId == id }
    }.toTypedArray()
    model.dataRepository.removePost(posts)
}
