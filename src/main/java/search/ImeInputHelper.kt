package search

/**
 * The search screen's input type and its last keyword. The type codes follow the keyboard's
 * three keys: 303 quick pin, 304 zhuyin, 305 handwriting.
 */
class ImeInputHelper {
    var code: Int = TYPE_QUICK_PIN
    var name: String? = null

    fun isType303(): Boolean = code == TYPE_QUICK_PIN

    fun isType304(): Boolean = code == TYPE_ZHUYIN

    fun isType305(): Boolean = code == TYPE_HANDWRITE

    /**
     * Takes the stored quick-pin input method (NaviPrefs.KeyboardSettings: 1 first, 3 third);
     * every other value is the quick pin default.
     */
    fun setTypeFromCode(inputType: Int) {
        code = when (inputType) {
            1 -> TYPE_ZHUYIN
            3 -> TYPE_HANDWRITE
            else -> TYPE_QUICK_PIN
        }
    }

    companion object {
        const val TYPE_QUICK_PIN = 303
        const val TYPE_ZHUYIN = 304
        const val TYPE_HANDWRITE = 305
    }
}
