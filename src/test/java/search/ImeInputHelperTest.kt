package search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The search screen takes its input type from the stored keyboard type. */
class ImeInputHelperTest {

    @Test
    fun storedKeyboardTypeSelectsTheSearchInputType() {
        val helper = ImeInputHelper()

        helper.setTypeFromCode(1)
        assertTrue(helper.isType304())
        helper.setTypeFromCode(3)
        assertTrue(helper.isType305())
        // The unset default and the types the search has no mode for fall back to quick pin.
        helper.setTypeFromCode(0)
        assertTrue(helper.isType303())
        helper.setTypeFromCode(4)
        assertEquals(ImeInputHelper.TYPE_QUICK_PIN, helper.code)
    }
}
