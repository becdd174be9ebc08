package app.signin

import android.util.Log
import io.mivalin.android.tordetra.ui.SplashActivityViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

private suspend fun SplashActivityViewModel.collectSignInState(signInStateFlow: Flow<String?>) {
    val state = signInStateFlow.firstOrNull()
    loaded = state == "completed"
    Log.i("SplashActivityViewModel", "Signed in State: $state")
}
