package app.pro

import io.mivalin.android.tordetra.ui.main.pro.ProViewModel

class LogSubscriptionProcessCoroutine(
    private val viewModel: ProViewModel
) {
    suspend operator fun invoke() {
        viewModel.dataRepository.logInitiateSubscriptionProcess(viewModel.appRepository.fetchUserId())
    }
}
