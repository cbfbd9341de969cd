// Stand-in for the minified name of material's ProgressIndicatorKt: the determinate
// CircularProgressIndicator, called the way the Compose compiler writes it.
@file:JvmName("q0_2")

package x

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
@JvmName("a")
fun q0_2_a(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    CircularProgressIndicator(progress = progress, modifier = modifier, color = color, strokeWidth = strokeWidth)
}
