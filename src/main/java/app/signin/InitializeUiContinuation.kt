package app.signin

import io.mivalin.android.tordetra.ui.SignInActivity

private suspend fun SignInActivity.initializeUI() {
    viewModel.uiState.collect(SignInStateCollector(this))
}
