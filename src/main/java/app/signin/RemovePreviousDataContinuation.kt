/*
 * Suspend block that deletes all posts through the view model's data repository; it touches no
 * sign-in or UI state.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlinx.coroutines.CoroutineScope

class RemovePreviousDataContinuation(private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.removePreviousData()
}

private suspend fun SignInActivityViewModel.removePreviousData() {
    dataRepository.removeAllPosts()
}
