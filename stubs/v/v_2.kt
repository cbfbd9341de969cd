// Stand-in for the minified name of foundation's KeyboardOptions, built with the generated
// default-argument call (capitalization, autoCorrect, keyboardType, imeAction, mask, marker): holds
// the KeyboardOptions that the text-field stand-in (v.b_2) hands on.
package v

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.n_2

class v_2(
    @Suppress("UNUSED_PARAMETER") capitalization: Int,
    autoCorrect: Boolean,
    @Suppress("UNUSED_PARAMETER") keyboardType: Int,
    imeAction: Int,
    mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
) {
    val options = KeyboardOptions(
        autoCorrect = if (mask and 2 != 0) true else autoCorrect,
        imeAction = if (mask and 8 != 0) n_2.imeAction(-1) else n_2.imeAction(imeAction)
    )
}
