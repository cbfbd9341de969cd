@file:JvmName("UnscaledFontProviderComposable")

package dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * UnscaledFontProvider for Kotlin callers: hands the content and the current composer to the
 * compiled UnscaledFontProviderKt.UnscaledFontProvider.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun UnscaledFontProvider(content: @Composable () -> Unit) {
    UnscaledFontProviderKt.UnscaledFontProvider(content as (Composer, Int) -> Unit, currentComposer, 0)
}
