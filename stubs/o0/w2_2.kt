// Stand-in for the minified name of Compose's SolidColor (built from a packed colour and the
// generated marker): holds the Brush that the text-field stand-in (v.b_2) hands on.
package o0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

class w2_2(color: Long, @Suppress("UNUSED_PARAMETER") marker: Any?) {
    val brush = SolidColor(Color(color.toULong()))
}
