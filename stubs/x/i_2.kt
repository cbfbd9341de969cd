// Stand-in for the minified name of material's ColorsKt: darkColors (c; d with the generated
// default-argument mask) and lightColors (g with the mask): a set mask bit keeps that default.
@file:JvmName("i_2")

package x

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

@JvmName("c")
fun i_2_c(
    primary: Color, primaryVariant: Color, secondary: Color, secondaryVariant: Color, background: Color,
    surface: Color, error: Color, onPrimary: Color, onSecondary: Color, onBackground: Color, onSurface: Color,
    onError: Color
): Colors = darkColors(primary, primaryVariant, secondary, secondaryVariant, background, surface, error,
    onPrimary, onSecondary, onBackground, onSurface, onError)

private fun pick(given: List<Color>, mask: Int, defaults: Colors): List<Color> {
    val d = listOf(defaults.primary, defaults.primaryVariant, defaults.secondary, defaults.secondaryVariant,
        defaults.background, defaults.surface, defaults.error, defaults.onPrimary, defaults.onSecondary,
        defaults.onBackground, defaults.onSurface, defaults.onError)
    return given.mapIndexed { i, c -> if (mask and (1 shl i) != 0) d[i] else c }
}

@JvmName("d")
fun i_2_d(
    primary: Color, primaryVariant: Color, secondary: Color, secondaryVariant: Color, background: Color,
    surface: Color, error: Color, onPrimary: Color, onSecondary: Color, onBackground: Color, onSurface: Color,
    onError: Color, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?
): Colors {
    val c = pick(listOf(primary, primaryVariant, secondary, secondaryVariant, background, surface, error,
        onPrimary, onSecondary, onBackground, onSurface, onError), mask, darkColors())
    return darkColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11])
}

@JvmName("g")
fun i_2_g(
    primary: Color, primaryVariant: Color, secondary: Color, secondaryVariant: Color, background: Color,
    surface: Color, error: Color, onPrimary: Color, onSecondary: Color, onBackground: Color, onSurface: Color,
    onError: Color, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?
): Colors {
    val c = pick(listOf(primary, primaryVariant, secondary, secondaryVariant, background, surface, error,
        onPrimary, onSecondary, onBackground, onSurface, onError), mask, lightColors())
    return lightColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11])
}
