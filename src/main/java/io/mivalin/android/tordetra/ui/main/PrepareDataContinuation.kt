package io.mivalin.android.tordetra.ui.main

internal suspend fun MainActivityViewModel.prepareDataContinuation(
    environment: String,
    brazeApiKey: String
) {
    // Runs inside the view model's coroutine
    loadHomeContent(environment, brazeApiKey)
}
