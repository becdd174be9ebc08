package io.mivalin.android.tordetra.ui.main.pro

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.lifecycle.viewModelScope
import app.pro.ActionClickListener
import app.pro.LogSubscriptionProcessCoroutine
import app.pro.LogTransferPurchaseCoroutine
import io.mivalin.android.tordetra.R
import kotlinx.coroutines.launch

/** The pro tab's buttons: 0 more-menu, 1 subscribe, 2 manage subscription, 3 transfer purchase (after confirming). */
class ProClickListener(private val pro: Pro, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = pro.getProViewModel()
        when (id) {
            0 -> pro.listenerRef.get()?.showProMoreMenu()
            1 -> {
                viewModel.viewModelScope.launch { LogSubscriptionProcessCoroutine(viewModel)() }
                pro.purchaseViewModel.buyPremium()
            }
            2 -> pro.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format(pro.subscriptionUrlFormat, "premium_membership", pro.requireContext().packageName))))
            else -> {
                viewModel.viewModelScope.launch { LogTransferPurchaseCoroutine(viewModel)() }
                val dialog = Dialog(pro.requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_confirm_transfer_purchase)
                dialog.window?.setBackgroundDrawableResource(R.drawable.shape_modal)
                val cancel = dialog.findViewById<Button>(R.id.btn_cancel)
                cancel.setOnClickListener { dialog.dismiss() }
                dialog.findViewById<Button>(R.id.btn_transfer).setOnClickListener(ActionClickListener(pro, cancel, dialog))
                dialog.show()
            }
        }
    }
}
