// Stand-in for the minified name of Compose's SkippableUpdater (a value class over the Composer):
// b is its constructor, a boxes it for the materializer.
@file:JvmName("q0_2")

package z

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

@JvmName("b")
fun q0_2_b(composer: Composer): Composer = composer

@JvmName("a")
fun q0_2_a(composer: Composer): Any = SkippableUpdater<Any>(composer)
