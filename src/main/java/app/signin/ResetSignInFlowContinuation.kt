/*
 * Suspend block that marks sign-in as incomplete in the app repository without emitting any UI
 * state, unlike the completion step.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlinx.coroutines.CoroutineScope

class ResetSignInFlowContinuation(private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.resetSignInFlowState()
}

private suspend fun SignInActivityViewModel.resetSignInFlowState() {
    appRepository.setSignInIncomplete()
}
