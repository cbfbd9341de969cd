// Stand-in for the minified name of foundation's PaddingKt: padding(all) and padding(start, top,
// end, bottom), also with the generated default-argument mask (a set bit keeps 0.dp).
@file:JvmName("w_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@JvmName("i")
fun w_2_i(modifier: Modifier, all: Dp): Modifier = modifier.padding(all)

@JvmName("l")
fun w_2_l(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp): Modifier =
    modifier.padding(start, top, end, bottom)

@JvmName("m")
fun w_2_m(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    modifier.padding(
        if (mask and 1 != 0) 0.dp else start, if (mask and 2 != 0) 0.dp else top,
        if (mask and 4 != 0) 0.dp else end, if (mask and 8 != 0) 0.dp else bottom
    )
