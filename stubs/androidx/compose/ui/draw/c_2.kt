// Stand-in for the minified name of Compose's DrawModifierKt: Modifier.drawBehind.
@file:JvmName("c_2")

package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

@JvmName("a")
fun c_2_a(modifier: Modifier, onDraw: (DrawScope) -> Unit): Modifier = modifier.drawBehind { onDraw(this) }
