package io.mivalin.android.tordetra.ui.main.pro

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase

/** Shows the active membership when the premium flag is "true", the offer otherwise. */
class ProStateObserver(
    private val manageButton: Button,
    private val activeMembership: ConstraintLayout,
    private val premiumLogo: ImageView,
    private val pro: Pro,
    private val subscribeButton: Button,
    private val offerMembership: ConstraintLayout,
    private val basicLogo: ImageView,
    private val proState: List<Purchase>?
) : Observer<String> {
    override fun onChanged(value: String?) {
        val premium = value == "true"
        Log.i("ProFragment", "premium $premium, purchases $proState")
        val active = if (premium) View.VISIBLE else View.GONE
        val offer = if (premium) View.GONE else View.VISIBLE
        activeMembership.visibility = active
        manageButton.visibility = active
        premiumLogo.visibility = active
        offerMembership.visibility = offer
        subscribeButton.visibility = offer
        basicLogo.visibility = offer
    }
}
