/*
 * Fails a coroutine only after it has actually suspended, delivering the exception from a
 * Dispatchers.Default task.
 */
package coroutines.retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends, then resumes with the exception through a dispatch on Dispatchers.Default.
internal suspend fun suspendAndThrow(exception: Exception): Nothing {
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(exception)
        })
        // Returning this marker makes the caller suspend, and intercepted() routes the resume
        // through the continuation's own dispatcher.
        COROUTINE_SUSPENDED
    }
}
