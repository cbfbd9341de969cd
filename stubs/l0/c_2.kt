// Stand-in for the minified name of Compose's ClipKt: Modifier.clip(shape).
@file:JvmName("c_2")

package l0

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

@JvmName("a")
fun c_2_a(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
