// Stand-in for the minified name of Compose's SnapshotStateKt: mutableStateOf with the generated
// default-argument mask (g), called the way the Compose compiler writes it.
@file:JvmName("w0_2")

package z

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

@JvmName("g")
fun w0_2_g(value: Any?, policy: SnapshotMutationPolicy<Any?>?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): MutableState<Any?> =
    mutableStateOf(value, if (mask and 2 != 0 || policy == null) structuralEqualityPolicy() else policy)
