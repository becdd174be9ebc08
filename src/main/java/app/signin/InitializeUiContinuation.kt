/*
 * Suspend block that passes each state emitted by the view model's uiState to a
 * SignInStateCollector bound to this activity, suspending until the flow completes.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivity
import kotlinx.coroutines.CoroutineScope

class InitializeUiContinuation(private val activity: SignInActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.initializeUI()
}

private suspend fun SignInActivity.initializeUI() {
    viewModel.uiState.collect(SignInStateCollector(this))
}
