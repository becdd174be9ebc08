package io.mivalin.android.tordetra.ui.main.pro

import android.widget.Button
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

/** Enables the Subscribe button once the store has described the subscription. */
class SkuDetailsObserver(private val subscribeButton: Button) : Observer<SkuDetails?> {
    override fun onChanged(value: SkuDetails?) {
        if (value != null) {
            subscribeButton.alpha = 1f
            subscribeButton.isEnabled = true
        }
    }
}
