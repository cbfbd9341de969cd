// Stand-in for the minified name of Compose's PrimitiveResources_androidKt: dimensionResource,
// called the way the Compose compiler writes it (composer and change bits), handed on to it.
@file:JvmName("f_2")

package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

@Composable
@JvmName("a")
fun f_2_a(id: Int): Dp = dimensionResource(id)
