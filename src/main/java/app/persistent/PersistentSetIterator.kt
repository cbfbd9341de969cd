/*
 * Iterates a persistent set by following a chain: each key's node in the backing map gives the
 * next key, and a counter stops after as many steps as the map holds.
 */
package app.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentSetIterator<E>(
    private var nextKey: Any?,
    private val backingMap: Map<Any?, PersistentNode>
) : Iterator<E> {

    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    /**
     * Counts steps rather than checking the key, so an empty map ends at once.
     */
    override fun hasNext(): Boolean = (index < backingMap.size)

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        ensureHasNext()
        val r = nextKey
        index++
        val node = backingMap[r]
            ?: throw ConcurrentModificationException("Hash code of an element ($r) has changed after it was added to the persistent set.")
        nextKey = node.successorKey()
        return r as E
    }

}
