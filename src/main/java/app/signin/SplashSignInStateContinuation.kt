/*
 * Reads the first sign-in state string from the given flow and sets the splash view model's loaded
 * flag only when it equals completed.
 */
package app.signin

import android.util.Log
import io.mivalin.android.tordetra.ui.SplashActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

class SplashSignInStateContinuation(private val flow: Flow<String?>, private val model: SplashActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.collectSignInState(flow)
}

private suspend fun SplashActivityViewModel.collectSignInState(signInStateFlow: Flow<String?>) {
    // firstOrNull returns null for an empty flow, and a null state leaves loaded false.
    val state = signInStateFlow.firstOrNull()
    loaded = state == "completed"
    Log.i("SplashActivityViewModel", "Signed in State: $state")
}
