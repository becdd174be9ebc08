/*
 * Writes a log line, then reports a new post to the repository with the current session id.
 */
package app.posteditor.async

import android.util.Log
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel

internal suspend fun PostEditorActivityViewModel.logCreateNewPost() {
    Log.i("LOG_CREATE_NEW", "POST")
    dataRepository.postCreateNewPost(appRepository.fetchUserId())
}
