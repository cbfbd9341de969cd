// Stand-in for the minified name of foundation's SizeKt: fillMaxSize and fillMaxWidth with the
// generated default-argument mask, height, size and width.
@file:JvmName("h0_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@JvmName("j")
fun h0_2_j(modifier: Modifier, fraction: Float, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    modifier.fillMaxSize(if (mask and 1 != 0) 1f else fraction)

@JvmName("l")
fun h0_2_l(modifier: Modifier, fraction: Float, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)

@JvmName("m")
fun h0_2_m(modifier: Modifier, height: Dp): Modifier = modifier.height(height)

@JvmName("q")
fun h0_2_q(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

@JvmName("u")
fun h0_2_u(modifier: Modifier, width: Dp): Modifier = modifier.width(width)
