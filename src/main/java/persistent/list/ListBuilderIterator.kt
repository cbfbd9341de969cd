/*
 * Runs a mutable list iterator over a PersistentVectorBuilder. Elements before the trie's end are
 * read through a TrieIterator, and the rest are read straight from the builder's tail array. Each
 * call first compares its saved modCount with the builder's and throws
 * ConcurrentModificationException if they differ. add and remove resync size, modCount and the
 * trie iterator and clear lastIndex. set only refreshes modCount and the trie iterator. lastIndex
 * is -1 whenever remove or set may not be called.
 */
package persistent.list

import app.range.trieRootIndex
import java.util.ConcurrentModificationException

internal class ListBuilderIterator<E>(
    private val builder: PersistentVectorBuilder<E>,
    index: Int
) : AbstractListIterator<E>(index, builder.size), MutableListIterator<E> {

    /**
     * Null when the builder has no root, in which case every element is read from the tail.
     */
    private var trieIterator: TrieIterator<E>? = null
    private var modCount = builder.modCount
    private var lastIndex: Int = -1

    init {
        rebuildTrieIterator()
    }

    private fun checkModCount() {
        if (modCount != builder.modCount) {
            throw ConcurrentModificationException()
        }
    }

    private fun checkLastReturned() {
        if (lastIndex != -1) return
        throw IllegalStateException()
    }

    private fun resetIterator() {
        setSize(builder.size)
        modCount = builder.modCount
        lastIndex = -1
        rebuildTrieIterator()
    }


    private fun rebuildTrieIterator() {
        val builderRoot = builder.root
        if (builderRoot == null) {
            trieIterator = null
            return
        }

        // TrieIterator gets this offset as its size, so next and previous subtract it to index
        // into the tail.
        val tailOffset = tailOffset(builder.size)
        val rootIndex = this.index.trieRootIndex(tailOffset)

        val currentTrieIt = trieIterator
        // Gives the trie height. For example, a rootShift of 10 gives 10 / 5 + 1 = 3 levels.
        val builderTree = builder.rootShift / 5 + 1

        if (currentTrieIt == null) {
            trieIterator = TrieIterator(builderRoot, rootIndex, tailOffset, builderTree)
        } else {
            currentTrieIt.reset(builderRoot, rootIndex, tailOffset, builderTree)
        }
    }

    override fun add(element: E) {
        checkModCount()
        builder.add(index, element)
        index++
        resetIterator()
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        checkModCount()
        checkHasNext()
        lastIndex = index
        val currentTrie = trieIterator

        if (currentTrie == null) {
            val tail: Any? = builder.tail[index++]
            return tail as E
        }

        if (currentTrie.hasNext()) {
            index++
            return currentTrie.next()
        }


        return builder.tail[index++ - currentTrie.size] as E

    }

    @Suppress("UNCHECKED_CAST")
    override fun previous(): E {
        checkModCount()
        checkHasPrevious()
        this.lastIndex = index - 1

        val currentTri = trieIterator
        if (currentTri == null) {
            return builder.tail[--index] as E
        }

        if (index > currentTri.size) {
            return builder.tail[--index - currentTri.size] as E
        }
        index--
        return currentTri.previous()


    }

    override fun remove() {
        checkModCount()
        checkLastReturned()
        builder.removeAt(this.lastIndex)
        // After next, the removed element sat before the cursor, so the cursor steps back onto its
        // slot. After previous, lastIndex equals index and the cursor stays put.
        if (this.lastIndex < index) index = lastIndex
        resetIterator()
    }

    override fun set(element: E) {
        checkModCount()
        checkLastReturned()
        builder[this.lastIndex] = element
        modCount = builder.modCount
        rebuildTrieIterator()
    }
}
