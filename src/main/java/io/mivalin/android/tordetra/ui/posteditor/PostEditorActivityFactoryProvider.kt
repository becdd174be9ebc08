/*
 * Supplies the activity's default ViewModel factory as a function, read from the activity on each
 * call.
 */
package io.mivalin.android.tordetra.ui.posteditor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PostEditorActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
