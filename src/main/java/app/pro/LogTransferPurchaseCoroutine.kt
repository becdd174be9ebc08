/*
 * Reports the start of a purchase transfer for the current user through the data repository.
 */
package app.pro

import io.mivalin.android.tordetra.ui.main.pro.ProViewModel

class LogTransferPurchaseCoroutine(
    private val viewModel: ProViewModel
){
    suspend operator fun invoke() {
        viewModel.dataRepository.postInitiateTransferPurchase(
            viewModel.appRepository.fetchUserId()
        )
    }
}
