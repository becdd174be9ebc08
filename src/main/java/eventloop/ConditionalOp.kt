/*
 * Passes the prepare step only when the select's current state is the same object as the expected
 * element.
 */
package eventloop

import structures.AtomicOperation
import structures.QueueMarkers

class ConditionalOp(
    atomicOp: AtomicOperation,
    val select: SelectBuilder,
    val element: Any?
) :
    AtomicOperation.AtomicDesc(atomicOp) {
    override fun prepare(e: Any?): Any? {
        return if (select.state === element) null else QueueMarkers.CONDITION_FALSE
    }
}
