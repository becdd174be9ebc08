package handlers

import io.mivalin.android.tordetra.ui.main.MainActivityViewModel

/** Basic while offline: locks the posts recorded as locked. */
class LockTask(private val model: MainActivityViewModel, private val lockedPostIds: Array<Int>) {
    suspend fun run() {
        model.dataRepository.setLockedPost(lockedPostIds)
    }
}
