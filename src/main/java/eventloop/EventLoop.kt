/*
 * Runs queued tasks one at a time from a circular array queue and tracks a use count that can end
 * in shutdown. enqueue creates the queue on first use and doubles the buffer when it fills.
 * runNextTask takes from the head, and getNextTime uses it to report whether more work ran.
 * Confined and unconfined uses share one Long counter, with unconfined uses in its upper half.
 */
package eventloop

import collections.ArrayUtils
import structures.ArrayQueue

abstract class EventLoop : EventLoopBase() {

    companion object {
        const val IDLE_STATE = 0
    }

    var useCount = 0L

    var shutdownRequested = false
    var taskQueue: ArrayQueue<QueueTask<*>>? =
        null


    /**
     * This runs one task as a side effect. It returns 0 after running a task, or Long.MAX_VALUE
     * when nothing was queued.
     */
    open fun getNextTime(): Long {
       if(!runNextTask()) return Long.MAX_VALUE
        return 0;
    }

    fun runNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val h = queue.head
        val t = queue.tail
        // The queue is empty when head equals tail.
        val result = if (h == t) null else {
            val value = queue.elements
            val element = value[h]
            // Clearing the slot drops the queue's reference to the task.
            value[h] = null
            // Masking wraps the index, which needs the array length to be a power of two.
            queue.head = (h + 1) and (value.size - 1)
            element as QueueTask<*>
        }
        if (result != null) {
            result.run()
            return true
        } else {
            return false
        }
    }

    fun enqueue(task: QueueTask<*>) {
        with(taskQueue ?: let {
            ArrayQueue<QueueTask<*>>().also {
                taskQueue = it
            }
        }) {
            val value = elements
            value[tail] = task
            val newIdx = (value.size - 1) and (tail + 1)
            tail = newIdx
            // Tail catching up to head means every slot is used. After growing from 8 to 16 slots,
            // head becomes 0 and tail becomes 8.
            if (newIdx == head) {
                // Queue is overflowed, let's allocate another one and copy elements
                val oldHead = head
                val size = value.size
                val newSize = size shl 1
                val newBuffer = arrayOfNulls<Any?>(newSize)
                ArrayUtils.copyInto(
                    value, newBuffer, 0,
                    oldHead, 0, 10
                )
                with(elements) {
                    ArrayUtils.copyInto(
                        this, newBuffer, this.size - head,
                        0, head, 4
                    )
                }
                elements = newBuffer
                head = 0
                tail = size
            }
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        // A confined use marks the loop for shutdown once the count later drops to zero or below.
        if (!unconfined) {
            shutdownRequested = true
        }
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) {
            return
        }

        if (shutdownRequested)
            shutdown()
    }

    /**
     * This is true once at least one unconfined use is counted. Two confined uses plus one
     * unconfined use give 0x1_0000_0002.
     */
    val isUnconfinedActive: Boolean
        get() = useCount >= useCountDelta(true)

    // Unconfined uses are counted in the upper 32 bits.
    fun useCountDelta(unconfined: Boolean): Long = if (unconfined) 0x1_0000_0000 else 1

    open fun shutdown() {}
}
