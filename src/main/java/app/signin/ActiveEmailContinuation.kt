package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

private suspend fun SignInActivityViewModel.getActiveEmail(emailState: Ref.ObjectRef<String>) {
    val emailFlow = appRepository.getActiveEmail()
    emailState.element = emailFlow.first()
}
