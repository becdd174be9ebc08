package handlers

import io.mivalin.android.tordetra.ui.main.MainActivity

/** Basic: records the currently locked posts, for the offline check of the next start. */
class SyncTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.mainViewModel.appRepository.setLockedPosts(activity.mainViewModel.templateIds)
    }
}
