// Stand-in for the minified name of Compose's TextUnitKt (sp): hands on to Int.sp and Float.sp.
@file:JvmName("n_2")

package t1

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@JvmName("d")
fun d(value: Int): TextUnit = value.sp

@JvmName("c")
fun c(value: Float): TextUnit = value.sp
