// Stand-in for the minified name of Compose's SnapshotStateKt: mutableStateOf with the generated
// default-argument mask (g), collectAsState of a Flow (a) and of a StateFlow (b), called the way
// the Compose compiler writes them.
@file:JvmName("w0_2")

package z

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@JvmName("g")
fun w0_2_g(value: Any?, policy: SnapshotMutationPolicy<Any?>?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): MutableState<Any?> =
    mutableStateOf(value, if (mask and 2 != 0 || policy == null) structuralEqualityPolicy() else policy)

@Composable
@JvmName("a")
fun w0_2_a(flow: Flow<Any?>, initial: Any?, context: CoroutineContext? = null): State<Any?> =
    flow.collectAsState(initial, context ?: EmptyCoroutineContext)

@Composable
@JvmName("b")
fun w0_2_b(flow: StateFlow<Any?>, context: CoroutineContext? = null): State<Any?> =
    flow.collectAsState(context ?: EmptyCoroutineContext)
