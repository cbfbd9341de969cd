// Stand-in for the minified name of Compose's Brush: b is its Companion, a_2.b is sweepGradient
// with the generated default-argument mask (a set bit keeps the centre at the middle).
package o0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class r1_2 private constructor() {
    class a_2 internal constructor() {
        companion object {
            @JvmStatic @JvmName("b")
            fun b(@Suppress("UNUSED_PARAMETER") companion: a_2, colors: List<Color>, center: Offset, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Brush =
                Brush.sweepGradient(colors, if (mask and 2 != 0) Offset.Unspecified else center)
        }
    }

    companion object {
        @JvmField val b = a_2()
    }
}
