/*
 * Every responseTime milliseconds, hands a SignOutRunnable built on the subscription web data
 * source to that source's own executor. The loop has no exit and ends only when the coroutine is
 * cancelled at delay.
 */
package app.tordetra.handlers

import io.mivalin.android.tordetra.ui.main.MainActivity
import kotlinx.coroutines.delay
import app.room.SignOutRunnable

class CheckSubscriptionTask(
    private val activity: MainActivity,
    private val responseTime: Long
) {
    suspend fun run() {
        while (true) {
            val subscriptionChecker = activity.subscriptionViewModel.repository.webDataSource
            // The runnable runs on the executor, so this loop never waits for it to finish.
            subscriptionChecker.executor.execute(SignOutRunnable(subscriptionChecker))
            delay(responseTime)
        }
    }
}
