/*
 * Finishes sign-in by storing the view model's access token, fetching account info, marking
 * sign-in completed and then emitting Success so the collector can move on.
 */
package app.signin

import android.util.Log
import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import io.mivalin.android.tordetra.ui.SignInActivityViewModel.SignInState
import kotlinx.coroutines.CoroutineScope

class CompleteSignInFlowContinuation(private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.completeSignInFlow()
}

private suspend fun SignInActivityViewModel.completeSignInFlow() {
    Log.i("SignInActivityViewModel", "View Model Access Token received: ${accessToken.value != null}")
    // A null token is stored as an empty string rather than skipped.
    appRepository.setAccessToken(accessToken.value ?: "")
    webDataSource.getAccountInfo()
    appRepository.markSignInCompleted()
    // Indicate that sign-in flow has succeeded.
    uiState.emit(SignInState.Success)
}
