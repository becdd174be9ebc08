package app.tordetra.handlers

import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.main.MainActivityViewModel

class LoadPostsTask(private val activity: MainActivity) {
    suspend fun run() {
        val m: MainActivityViewModel = activity.mainViewModel
        // The page size is the view model's post limit: the posts past it are locked (basic: 20).
        m.pageLimit = 20
        m.dataRepository.getPostsFlow().collect(PostsCollector(m))
    }
}
