// Stand-in for the minified name of foundation's BackgroundKt: Modifier.background(color, shape)
// with the generated default-argument mask (a set bit 2 keeps the rectangle).
@file:JvmName("e_2")

package n

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

@JvmName("b")
fun e_2_b(modifier: Modifier, color: Color, shape: Shape?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    modifier.background(color, if (mask and 2 != 0 || shape == null) RectangleShape else shape)
