/*
 * Runs as a suspend block on a coroutine scope, fetching account info through the view model's
 * repository and storing it in the caller-supplied Ref holder.
 */
package app.signin

import android.util.Log
import app.postmodel.AccountInfo
import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AccountInfoContinuation(private val state: Ref.ObjectRef<AccountInfo>, private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.getAccountInfo(state)
}

private suspend fun SignInActivityViewModel.getAccountInfo(accountInfoState: Ref.ObjectRef<AccountInfo>) {
    // The caller reads the result from this holder once invoke returns.
    accountInfoState.element = appRepository.getAccountInfo()
    Log.i("SignInActivityViewModel", "${accountInfoState.element}")
}
