@file:JvmName("ButtonWith9PngComposable")

package dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import button.ButtonState

/**
 * ButtonWith9Png for Kotlin callers: hands its arguments and the current composer to the
 * compiled ButtonWith9PngKt.ButtonWith9Png.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ButtonWith9Png(
    modifier: Modifier = Modifier,
    state: ButtonState,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    ButtonWith9PngKt.ButtonWith9Png(modifier, state, enabled, onClick, content as (Composer, Int) -> Unit, currentComposer, 0, 0)
}
