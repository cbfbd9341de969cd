// Stand-in for the minified name of material's MaterialThemeKt: MaterialTheme, called the way the
// Compose compiler writes it, with the app's Typography and Shapes stand-ins unwrapped.
@file:JvmName("m0_2")

package x

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
@JvmName("a")
fun m0_2_a(
    colors: Colors = MaterialTheme.colors,
    typography: k1_2? = null,
    shapes: v0_2? = null,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        typography = typography?.typography ?: MaterialTheme.typography,
        shapes = shapes?.shapes ?: MaterialTheme.shapes,
        content = content
    )
}
