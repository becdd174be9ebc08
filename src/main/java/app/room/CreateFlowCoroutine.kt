/*
 * Turns table invalidations into a stream of query results: each change to the watched tables
 * reruns the callable and emits its result to the collector. Queries run on the transaction or
 * query dispatcher, while emits return to the collector's context.
 */
package app.room

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext

class CreateFlowCoroutine(
    private val tableNames: Array<String>,
    private val inTransaction: Boolean,
    private val database: RoomDatabase,
    private val callable: Callable<Any>
) {

    suspend operator fun invoke(flowCollector: FlowCollector<Any>) {
        // Conflated, so several invalidations arriving during one query collapse into a single
        // rerun rather than queueing.
        val observerChannel = Channel<Unit>(Channel.CONFLATED)
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                observerChannel.trySend(Unit)
            }
        }
        // Initial signal so that the first query runs right away
        observerChannel.trySend(Unit)
        // Captured before switching dispatchers so each result is emitted from the collecting
        // coroutine's own context.
        val flowContext = coroutineContext
        val context = if (inTransaction) database.transactionExecutor.asCoroutineDispatcher() else
            database.queryExecutor.asCoroutineDispatcher()
        withContext(context) {
            database.invalidationTracker.addObserver(observer)
            try {
                for (signal in observerChannel) {
                    val result = callable.call()
                    withContext(flowContext) {
                        flowCollector.emit(result)
                    }
                }
            } finally {
                // Also runs on cancellation, which is the only way the loop ends, since the
                // channel is never closed here.
                database.invalidationTracker.removeObserver(observer)
            }
        }
    }
}
