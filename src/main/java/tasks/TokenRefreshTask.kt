package tasks

import app.data.sync.SyncRepository

/** Fetches a fresh access token from the server functions and hands it to the callback (blocking: runs on the sync executor). */
class TokenRefreshTask(private val syncRepository: SyncRepository, private val callback: (String) -> Unit) : Runnable {
    override fun run() {
        syncRepository.database.getAccessToken()?.let { callback(it) }
    }
}
