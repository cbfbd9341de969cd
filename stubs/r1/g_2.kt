// Stand-in for the minified name of Compose's TextAlign (a value class over an int): b is its
// Companion, whose values are codes; g boxes a code into the TextAlign it names.
package r1

import androidx.compose.ui.text.style.TextAlign

class g_2 private constructor() {
    class a_2 internal constructor() {
        /** TextAlign.Center */
        @JvmName("a") fun a(): Int = 0
        /** TextAlign.End */
        @JvmName("b") fun b(): Int = 1
        /** TextAlign.Start */
        @JvmName("c") fun c(): Int = 2
        /** TextAlign.Start */
        @JvmName("f") fun f(): Int = 2
    }

    companion object {
        @JvmField val b = a_2()

        @JvmStatic @JvmName("g")
        fun g(code: Int): TextAlign? = when (code) {
            0 -> TextAlign.Center
            1 -> TextAlign.End
            2 -> TextAlign.Start
            else -> TextAlign.Unspecified
        }
    }
}
