// Stand-in for the minified name of material's Shapes: holds the Shapes that MaterialTheme gets.
package x

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.Shapes

class v0_2(small: CornerBasedShape, medium: CornerBasedShape, large: CornerBasedShape) {
    val shapes = Shapes(small, medium, large)
}
