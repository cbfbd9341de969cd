// Stand-in for the minified name of Compose's Dp helpers (androidx.compose.ui.unit): hands on to Dp.
@file:JvmName("a_2")

package androidx.compose.ui.unit

/** Dp(value): a float in dp. */
@JvmName("f")
fun f(value: Float): Dp = Dp(value)
