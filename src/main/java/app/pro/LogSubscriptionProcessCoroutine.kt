/*
 * Reports the start of a subscription process for the current user through the data repository.
 */
package app.pro

import io.mivalin.android.tordetra.ui.main.pro.ProViewModel

class LogSubscriptionProcessCoroutine(
    private val viewModel: ProViewModel
) {
    suspend operator fun invoke() {
        viewModel.dataRepository.postInitiateSubscriptionProcess(viewModel.appRepository.fetchUserId())
    }
}
