package pool2

import androidx.core.util.Pools

/**
 * Constructor to create a pool with a maximum size.
 *
 * @param maxPoolSize The max size of the pool. Must be greater than 0.
 */
open class BoundedPool<T>(maxPoolSize: Int) : Pools.Pool<T> {

    private var size = 0

    init {
        if (maxPoolSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
    }

    private val pool: Array<T?> = arrayOfNulls<Any?>(maxPoolSize) as Array<T?>

    private operator fun contains(element: T): Boolean {
        for (i in 0 until size) {
            if (this.pool[i] === element) return true
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Compares by identity over the filled slots only. This check comes before the capacity
        // check, so a duplicate throws even when the pool is full.
        if (contains(instance)) throw IllegalStateException("Already in the pool!")
        // A full pool refuses the instance and returns false rather than throwing.
        if (size >= pool.size) return false
        pool[size] = instance
        size++
        return true
    }

    override fun acquire(): T? {
        if (size > 0) {
            // Last in, first out; the slot is cleared so the pool keeps no reference to an
            // instance it handed out.
            val instance = pool[size - 1]
            pool[size - 1] = null
            size--
            return instance
        }
        return null
    }
}
