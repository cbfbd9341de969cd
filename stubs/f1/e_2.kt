// Stand-in for the minified name of Compose's PainterResources_androidKt: painterResource.
@file:JvmName("e_2")

package f1

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

@Composable
@JvmName("d")
fun f1_e_2_d(id: Int): Painter = painterResource(id)
