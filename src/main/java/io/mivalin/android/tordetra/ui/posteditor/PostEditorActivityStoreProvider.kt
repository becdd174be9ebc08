/*
 * Supplies the activity's ViewModelStore as a function, read from the activity at call time.
 */
package io.mivalin.android.tordetra.ui.posteditor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PostEditorActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
