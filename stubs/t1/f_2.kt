// Stand-in for the minified name of Compose's DensityKt: Density(density, fontScale).
@file:JvmName("f_2")

package t1

import androidx.compose.ui.unit.Density

@JvmName("a")
fun f_2_a(density: Float, fontScale: Float): Density = Density(density, fontScale)
