// Stand-in for the minified name of Compose's AnimationSpecKt: keyframes (e; the app's setup
// lambda gets the f0_2.b_2 stand-in) and infiniteRepeatable with the default-argument mask (d).
@file:JvmName("i_2")

package m

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes

@JvmName("e")
fun i_2_e(init: (Any) -> Unit): KeyframesSpec<Float> = keyframes { init(f0_2.b_2(this)) }

@JvmName("d")
fun i_2_d(
    animation: DurationBasedAnimationSpec<Float>,
    repeatMode: RepeatMode?,
    initialStartOffset: StartOffset,
    mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
): InfiniteRepeatableSpec<Float> = infiniteRepeatable(
    animation,
    if (mask and 2 != 0 || repeatMode == null) RepeatMode.Restart else repeatMode,
    if (mask and 4 != 0) StartOffset(0) else initialStartOffset
)
