package app.flow

import ec.r_2
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class SafeCollectFlow<T> : Flow<T>, CancellableFlow<T> {
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = r_2(collector, coroutineContext)

        try {
            collectInto(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Emits the values of this flow into the given collector; the collector is released
     * once this returns or throws.
     */
    abstract suspend fun collectInto(collector: FlowCollector<T>)
}
