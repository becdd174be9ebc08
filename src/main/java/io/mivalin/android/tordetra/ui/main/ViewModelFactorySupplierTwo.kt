/*
 * Hands out the wrapped activity's default ViewModel factory on demand, as a no-argument function
 * returning it.
 */
package io.mivalin.android.tordetra.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplierTwo(val activity: ComponentActivity): Function0<ViewModelProvider.Factory> {
    /**
     * Read again at each call and never cached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
