package app.tordetra.handlers

import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.main.MainActivityViewModel

class LoadPostsTask(private val activity: MainActivity) {
    suspend fun run() {
        val m: MainActivityViewModel = activity.mainViewModel
        m.dataRepository.setPageSize(20)
        m.dataRepository.getPostsFlow().collect(PostsCollector(m))
    }
}
