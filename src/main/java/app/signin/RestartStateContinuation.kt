package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import io.mivalin.android.tordetra.ui.SignInActivityViewModel.SignInState

private suspend fun SignInActivityViewModel.restartState() {
    uiState.emit(SignInState.Idle)
}
