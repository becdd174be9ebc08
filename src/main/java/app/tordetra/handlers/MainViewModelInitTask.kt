package app.tordetra.handlers

import io.mivalin.android.tordetra.ui.main.MainActivity

class MainViewModelInitTask(private val activity: MainActivity) {
    suspend fun run() {
        // Premium: the posts are synced with the premium limit (80), as LoadPostsTask does with 20.
        val m = activity.mainViewModel
        m.pageLimit = 80
        m.dataRepository.getPostsFlow().collect(PostsCollector(m))
    }
}
