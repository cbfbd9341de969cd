// Stand-in for the minified name of Compose's Size (a value class over a long): i is its width, g
// its height; size reads DrawScope.size for the Java callers.
@file:JvmName("l_2")

package n0

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

@JvmName("i")
fun l_2_i(size: Size): Float = size.width

@JvmName("g")
fun l_2_g(size: Size): Float = size.height

@JvmName("size")
fun l_2_size(scope: DrawScope): Size = scope.size
