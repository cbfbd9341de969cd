// Stand-in for the minified name of material's ButtonKt: TextButton, called the way the Compose
// compiler writes it, handed on to material's TextButton.
@file:JvmName("d_2")

package x

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

@Composable
@JvmName("c")
fun d_2_c(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    elevation: ButtonElevation? = null,
    shape: Shape? = null,
    border: BorderStroke? = null,
    colors: ButtonColors? = null,
    contentPadding: PaddingValues? = null,
    content: @Composable RowScope.() -> Unit
) {
    TextButton(
        onClick, modifier, enabled, interactionSource, elevation, shape ?: MaterialTheme.shapes.small, border,
        colors ?: ButtonDefaults.textButtonColors(), contentPadding ?: ButtonDefaults.TextButtonContentPadding, content
    )
}
