package app.util

import app.repository.DataRepositoryImpl

/** Stores a newly fetched access token in the app state table (run on the repository's executor). */
class SaveTokenRunnable(private val repo: DataRepositoryImpl, private val token: String) : Runnable {
    override fun run() {
        repo.database.getAppStateDao().setValue("access_token", token)
    }
}
