/*
 * Provides a coroutine scope bound to a lifecycle, whose launches run their block only once that
 * lifecycle is at least created.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [CoroutineScope] tied to this [Lifecycle].
 */
abstract class LifecycleCoroutineScope : CoroutineScope {
    abstract val lifecycle: Lifecycle

    /**
     * Launches and runs the given block when the [Lifecycle] controlling this
     * [LifecycleCoroutineScope] is at least in [Lifecycle.State.CREATED] state.
     */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit) : Job {
        // The returned job starts at once; the block itself waits inside whenStateAtLeast until
        // the state is reached.
        return launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED, block)
        }
    }
}
