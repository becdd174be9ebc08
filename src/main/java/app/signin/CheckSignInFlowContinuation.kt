/*
 * Suspend block for the splash view model that logs every key and value returned by the
 * repository's getAll, one log line per entry, and stores nothing.
 */
package app.signin

import android.util.Log
import io.mivalin.android.tordetra.ui.SplashActivityViewModel
import kotlinx.coroutines.CoroutineScope

class CheckSignInFlowContinuation(private val model: SplashActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.checkSignInFlow()
}

private suspend fun SplashActivityViewModel.checkSignInFlow() {
    appRepository.getAll().forEach {
        Log.i(
            "SplashActivityViewModel",
            "${it.key} | ${it.value}",
        )
    }
}
