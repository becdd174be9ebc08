package handlers

import io.mivalin.android.tordetra.ui.main.MainActivity

/** Premium: no post stays locked, so the offline list of locked posts is emptied. */
class UnlockPostsTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.mainViewModel.appRepository.setLockedPosts(emptyList())
    }
}
