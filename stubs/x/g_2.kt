// Stand-in for the minified name of material's CheckboxKt: Checkbox, called the way the Compose
// compiler writes it.
@file:JvmName("g_2")

package x

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
@JvmName("a")
fun g_2_a(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    colors: CheckboxColors? = null
) {
    Checkbox(checked, onCheckedChange, modifier, enabled, interactionSource, colors ?: CheckboxDefaults.colors())
}
