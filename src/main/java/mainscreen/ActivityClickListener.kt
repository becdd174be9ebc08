package mainscreen

import android.view.View
import io.mivalin.android.tordetra.ui.main.MainActivity

/** Click actions of the main screen, chosen by case: 0-2 canvas sizes, 3-4 close the more-menu, 5-6 premium offer. */
class ActivityClickListener(private val activity: MainActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (case) {
            0 -> activity.openNewPostEditor(1080, 1080)
            1 -> activity.openNewPostEditor(1080, 1350)
            2 -> activity.openNewPostEditor(1080, 1920)
            3, 4 -> activity.hideProMoreMenu()
            5 -> activity.premiumOfferDialog?.dismiss()
            else -> {
                activity.showLoading()
                activity.purchaseViewModel.buyPremium()
            }
        }
    }
}
