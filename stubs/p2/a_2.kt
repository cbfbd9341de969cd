// Stand-in for the minified name of lifecycle-runtime-compose's FlowExtKt:
// StateFlow.collectAsStateWithLifecycle, called the way the Compose compiler writes it.
@file:JvmName("a_2")

package p2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow

@Composable
@JvmName("c")
fun <T> a_2_c(
    flow: StateFlow<T>,
    lifecycleOwner: LifecycleOwner? = null,
    minActiveState: Lifecycle.State? = null,
    context: CoroutineContext? = null
): State<T> = flow.collectAsStateWithLifecycle(
    lifecycleOwner ?: LocalLifecycleOwner.current,
    minActiveState ?: Lifecycle.State.STARTED,
    context ?: EmptyCoroutineContext
)
