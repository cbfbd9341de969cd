// Stand-in for the minified name of Compose's ImeAction: b is its Companion; its values are codes
// that the KeyboardOptions stand-in (v.v_2) turns back into the ImeAction.
package androidx.compose.ui.text.input

class n_2 private constructor() {
    class a_2 internal constructor() {
        /** ImeAction.Done */
        @JvmName("b") fun b(): Int = DONE
    }

    companion object {
        const val DONE = 1
        @JvmField val b = a_2()

        fun imeAction(code: Int): ImeAction = if (code == DONE) ImeAction.Done else ImeAction.Default
    }
}
