// Stand-in for the minified name of Compose's Color class: b is its Companion (the named colours
// the code reads), i boxes a colour, m is copy() with the generated default-argument mask.
package o0

import androidx.compose.ui.graphics.Color

class a2_2 private constructor() {
    /** Color.Companion's colours under the minified names the code calls. */
    class a_2 internal constructor() {
        @JvmName("a") fun a(): Color = Color.Black
        @JvmName("d") fun d(): Color = Color.Gray
        @JvmName("f") fun f(): Color = Color.DarkGray
        @JvmName("h") fun h(): Color = Color.White
    }

    companion object {
        @JvmField val b = a_2()

        /** box-impl */
        @JvmStatic @JvmName("i") fun i(value: Color): Color? = value

        /** copy(alpha, red, green, blue) with the default mask: a set bit keeps that channel. */
        @JvmStatic @JvmName("m")
        fun m(color: Color, alpha: Float, red: Float, green: Float, blue: Float, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Color =
            color.copy(
                alpha = if (mask and 1 != 0) color.alpha else alpha,
                red = if (mask and 2 != 0) color.red else red,
                green = if (mask and 4 != 0) color.green else green,
                blue = if (mask and 8 != 0) color.blue else blue
            )
    }
}
