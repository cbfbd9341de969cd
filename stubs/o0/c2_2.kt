// Stand-in for the minified name of Compose's ColorKt: Color(Long) and Color(Int) as packed ARGB.
@file:JvmName("c2_2")

package o0

import androidx.compose.ui.graphics.Color

@JvmName("c")
fun c(argb: Long): Color = Color(argb)

@JvmName("b")
fun b(argb: Int): Color = Color(argb)
