package app.signin

import io.mivalin.android.tordetra.ui.SignInActivityViewModel

private suspend fun SignInActivityViewModel.removePreviousData() {
    dataRepository.removeAllPosts()
}
