/*
 * Saves the last queried email and the given user ID, photo URL and nickname to the repository,
 * then uploads the nickname and photo along with device info.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import io.mivalin.android.tordetra.ui.SignInActivityViewModel.SignInState
import kotlinx.coroutines.CoroutineScope

class SetupUserDataContinuation(private val model: SignInActivityViewModel, private val userId: String, private val profileImageUrl: String, private val nickname: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.setupUserData(userId, profileImageUrl, nickname)
}

private suspend fun SignInActivityViewModel.setupUserData(
    userId: String,
    profileImageUrl: String,
    nickname: String,
) {
    val email = lastQuery
    // Without a stored email nothing is saved or uploaded; the Error state makes the collector
    // show this message and dismiss the loading screen.
    if (email == null) {
        uiState.emit(SignInState.Error("Can't process email."))
        return
    }

    appRepository.setActiveEmail(email)
    appRepository.setFirebaseUid(userId)
    appRepository.setPhotoUrl(profileImageUrl)
    appRepository.setDisplayName(nickname)

    webDataSource.uploadInstanceId(nickname, profileImageUrl)
    webDataSource.uploadDeviceInfo()
}
