// Stand-in for the minified name of Compose's AndroidDialog_androidKt: Dialog, called the way the
// Compose compiler writes it.
@file:JvmName("a_2")

package androidx.compose.ui.window

import androidx.compose.runtime.Composable

@Composable
@JvmName("a")
fun a_2_a(onDismissRequest: () -> Unit, properties: DialogProperties? = null, content: @Composable () -> Unit) {
    Dialog(onDismissRequest, properties ?: DialogProperties(), content)
}
