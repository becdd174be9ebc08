/*
 * Suspend block that reads the active email from the repository's flow and writes it into the
 * caller's Ref holder.
 */
package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ActiveEmailContinuation(private val state: Ref.ObjectRef<String>, private val model: SignInActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.getActiveEmail(state)
}

private suspend fun SignInActivityViewModel.getActiveEmail(emailState: Ref.ObjectRef<String>) {
    val emailFlow = appRepository.getActiveEmail()
    // first takes only the first emission and stops collecting; it throws if the flow completes
    // without emitting.
    emailState.element = emailFlow.first()
}
