// Stand-in for the minified name of Compose's RotateKt: Modifier.rotate(degrees).
@file:JvmName("f_2")

package l0

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

@JvmName("a")
fun f_2_a(modifier: Modifier, degrees: Float): Modifier = modifier.rotate(degrees)
