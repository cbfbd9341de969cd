// Stand-in for the minified name of foundation's ScrollKt: Modifier.verticalScroll (d), called
// the way the Compose compiler writes it.
@file:JvmName("k0_2")

package n

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier

@JvmName("d")
fun k0_2_d(
    modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: FlingBehavior?, reverseScrolling: Boolean,
    mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?
): Modifier = modifier.verticalScroll(
    state, if (mask and 2 != 0) true else enabled, if (mask and 4 != 0) null else flingBehavior,
    if (mask and 8 != 0) false else reverseScrolling
)
