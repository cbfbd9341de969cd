// Stand-in for the minified name of Compose's CompositionLocalKt: CompositionLocalProvider, called
// the way the Compose compiler writes it (composer and change bits), handed on to it.
@file:JvmName("l_2")

package z

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue

@Composable
@JvmName("a")
fun l_2_a(values: Array<ProvidedValue<*>>, content: @Composable () -> Unit) {
    CompositionLocalProvider(*values, content = content)
}
