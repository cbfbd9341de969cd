package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * The NaviKing theme for Kotlin callers (AppTheme and ThemeProvider are its two names): hands the
 * content and the current composer to the compiled NaviKingTheme.applyTheme, which picks dark or
 * light from the system.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    NaviKingTheme.applyTheme(false, content as (Composer, Int) -> Unit, currentComposer, 0, 1)
}

@Composable
fun ThemeProvider(content: @Composable () -> Unit) = AppTheme(content)
