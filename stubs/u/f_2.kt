// Stand-in for the minified name of Compose's RoundedCornerShapeKt: hands on to it.
@file:JvmName("f_2")

package u

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** RoundedCornerShape(size) */
@JvmName("c")
fun c(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
