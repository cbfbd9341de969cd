package app.compose.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The check-box row for Kotlin callers: hands its arguments and the current composer to the
 * compiled ComponentsKt.checkBox.
 */
@Composable
fun checkBox(text: String, isCheck: Boolean, onStateChange: (Boolean) -> Unit) {
    ComponentsKt.checkBox(text, isCheck, onStateChange, currentComposer, 0)
}
