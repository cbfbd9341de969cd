// Stand-in for the minified name of foundation's LazyListScope.item with the generated
// default-argument mask (a set bit keeps no key and no content type).
@file:JvmName("a_2")

package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable

@JvmName("a")
fun a_2_a(
    scope: LazyListScope, key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit, mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
) {
    scope.item(if (mask and 1 != 0) null else key, if (mask and 2 != 0) null else contentType, content)
}
