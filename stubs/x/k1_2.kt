// Stand-in for the minified name of material's Typography: built with the generated
// default-argument call (a null or a set mask bit keeps the default style), holds the Typography.
package x

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

class k1_2(
    defaultFontFamily: FontFamily?, h1: TextStyle?, h2: TextStyle?, h3: TextStyle?, h4: TextStyle?,
    h5: TextStyle?, h6: TextStyle?, subtitle1: TextStyle?, subtitle2: TextStyle?, body1: TextStyle?,
    body2: TextStyle?, button: TextStyle?, caption: TextStyle?, overline: TextStyle?, mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
) {
    val typography: Typography

    init {
        val d = Typography(defaultFontFamily = defaultFontFamily.takeIf { mask and 1 == 0 } ?: FontFamily.Default)
        fun pick(bit: Int, s: TextStyle?, def: TextStyle) = if (mask and (1 shl bit) != 0 || s == null) def else s
        typography = Typography(
            h1 = pick(1, h1, d.h1), h2 = pick(2, h2, d.h2), h3 = pick(3, h3, d.h3), h4 = pick(4, h4, d.h4),
            h5 = pick(5, h5, d.h5), h6 = pick(6, h6, d.h6), subtitle1 = pick(7, subtitle1, d.subtitle1),
            subtitle2 = pick(8, subtitle2, d.subtitle2), body1 = pick(9, body1, d.body1), body2 = pick(10, body2, d.body2),
            button = pick(11, button, d.button), caption = pick(12, caption, d.caption), overline = pick(13, overline, d.overline)
        )
    }
}
