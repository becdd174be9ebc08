/*
 * Runs the stored block through the scope's lifecycle, suspending until that lifecycle is at least
 * started.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

class r_2(
    private val scope: LifecycleCoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit
) {

    suspend fun run() {
        scope.lifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block)
    }
}
