// Stand-in for the minified name of foundation's ColumnScope.weight with the generated
// default-argument mask (a set bit 2 keeps fill = true).
@file:JvmName("k_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

@JvmName("a")
fun k_2_a(scope: ColumnScope, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    with(scope) { modifier.weight(weight, if (mask and 2 != 0) true else fill) }
