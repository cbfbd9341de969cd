// Stand-in for the minified name of Compose's InfiniteTransitionKt: rememberInfiniteTransition (c)
// and InfiniteTransition.animateFloat (a), called the way the Compose compiler writes them.
@file:JvmName("e0_2")

package m

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
@JvmName("c")
fun e0_2_c(label: String? = null): InfiniteTransition = rememberInfiniteTransition(label ?: "InfiniteTransition")

@Composable
@JvmName("a")
fun e0_2_a(
    transition: InfiniteTransition,
    initialValue: Float,
    targetValue: Float,
    animationSpec: InfiniteRepeatableSpec<Float>,
    label: String? = null
): State<Float> = transition.animateFloat(initialValue, targetValue, animationSpec, label ?: "FloatAnimation")
