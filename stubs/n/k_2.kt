// Stand-in for the minified name of foundation's ClickableKt: Modifier.clickable with the generated
// default-argument mask (a set bit keeps enabled = true, no label, no role).
@file:JvmName("k_2")

package n

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

@JvmName("e")
fun k_2_e(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
    modifier.clickable(
        enabled = if (mask and 1 != 0) true else enabled,
        onClickLabel = if (mask and 2 != 0) null else onClickLabel,
        role = if (mask and 4 != 0) null else role,
        onClick = onClick
    )
