/*
 * Wraps a flow so upstream exceptions are printed, swallowed, and end it.
 */
package activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun <T> Flow<T>.logErrors(): Flow<T> = catch { e ->
    e.printStackTrace()
}
