/*
 * Hands out the wrapped activity's ViewModelStore on demand, as a no-argument function returning
 * it.
 */
package io.mivalin.android.tordetra.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplierThree(val activity: ComponentActivity): Function0<ViewModelStore> {
    /**
     * Read at each call, not captured at construction.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
