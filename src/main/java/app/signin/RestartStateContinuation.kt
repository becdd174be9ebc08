/*
 * Suspend block that emits Idle on the view model's uiState; SignInStateCollector reacts to Idle
 * by dismissing the loading screen, which clears any loading indicator.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import io.mivalin.android.tordetra.ui.SignInActivityViewModel.SignInState
import kotlinx.coroutines.CoroutineScope

class RestartStateContinuation(private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.restartState()
}

private suspend fun SignInActivityViewModel.restartState() {
    uiState.emit(SignInState.Idle)
}
