// Stand-in for the minified name of Compose's ColorResources_androidKt: colorResource.
@file:JvmName("b_2")

package f1

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

@Composable
@JvmName("a")
fun f1_b_2_a(id: Int): Color = colorResource(id)
