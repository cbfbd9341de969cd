// Stand-in for the minified name of foundation's BorderKt: Modifier.border(width, brush, shape).
@file:JvmName("g_2")

package n

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@JvmName("f")
fun g_2_f(modifier: Modifier, width: Dp, brush: Brush, shape: Shape): Modifier = modifier.border(width, brush, shape)
