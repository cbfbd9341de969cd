// Stand-in for the minified name of foundation's DarkThemeKt: isSystemInDarkTheme.
@file:JvmName("n_2")

package n

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

@Composable
@JvmName("a")
fun n_2_a(): Boolean = isSystemInDarkTheme()
