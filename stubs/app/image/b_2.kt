// Stand-in for the minified name of Compose's ColorResources_androidKt: colorResource, called the
// way the Compose compiler writes it (composer and change bits), handed on to it.
@file:JvmName("b_2")

package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

@Composable
@JvmName("a")
fun b_2_a(id: Int): Color = colorResource(id)
