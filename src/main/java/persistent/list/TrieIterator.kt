/*
 * Walks the leaves of a trie of 32-wide arrays by keeping path, the chain of nodes from the root
 * at path[0] to the current leaf at path[height - 1]. fillPath reloads the lower part of that
 * chain for a given index. rollPath calls it only when next or previous crosses a leaf or subtree
 * boundary. atTail means the cursor sits at size while path still holds the last element's leaf,
 * so next never descends past the end.
 */
package persistent.list

import java.util.NoSuchElementException

internal class TrieIterator<E>(
    root: Array<Any?>, index: Int, size: Int,
    height: Int,
) : AbstractListIterator<E>(index, size) {

    private var height = height

    private var path: Array<Any?> = Array(height) { null }

    private var atTail = false

    init {

        val atEnd = index == size

        atTail = atEnd
        path[0] = root
        fillPath(index - (if (atEnd) 1 else 0), 1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun currentValue(): E {
        return (path[height - 1] as Array<Any?>)[index and 31] as E
    }

    @Suppress("UNCHECKED_CAST")
    private fun fillPath(i: Int, startHeight: Int) {

        // Starts at the shift for startHeight's child. With height 3 and startHeight 1, level 1
        // uses shift 10 and level 2 uses shift 5.
        var shift: Int = (height - startHeight) * 5

        for (level in startHeight until height) {
            path[level] = (path[(level - 1)] as Array<Any?>)[i.indexAtShift(shift)]
            shift -= 5
        }
    }

    private fun rollPath(mask: Int) {
        var intShift = 0
        while (true) {
            if (index.indexAtShift(intShift) != mask) break
            intShift += 5
        }

        if (intShift > 0) {

            // Each low group equal to mask means one more level changed. One match gives
            // startHeight = height - 2, so only the leaf is reloaded.
            val startHeight = (height - 1) - (intShift / 5)

            fillPath(index, startHeight + 1)
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        setSize(size)
        this.height = height
        // A longer array kept from earlier use is reused, and only its first height entries are
        // read.
        if (path.size < height) {
            path = Array(height) { null }
        }
        path[0] = root
        atTail = index == size
        fillPath(index - (if (atTail) 1 else 0), 1)
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val result = currentValue()
        index++
        if (index == size) {
            atTail = true
        } else {
            rollPath(0)
        }
        return result
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (atTail) {
            atTail = false
            return currentValue()
        } else {
            rollPath(31)
            return currentValue()
        }
    }
}
