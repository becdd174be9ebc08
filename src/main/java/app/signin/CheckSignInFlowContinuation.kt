package app.signin

import android.util.Log
import io.mivalin.android.tordetra.ui.SplashActivityViewModel

private suspend fun SplashActivityViewModel.checkSignInFlow() {
    appRepository.getAll().forEach {
        Log.i(
            "SplashActivityViewModel",
            "${it.key} | ${it.value}",
        )
    }
}
