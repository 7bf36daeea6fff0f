/*
 * Types into an EditText that has the decimal filter on, and checks the text that remains.
 */
package com.lanlador.sun.android.tools

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DoubleInputFilterTest {
    /**
     * Appending the keys one at a time makes the filter see each insertion as typing would.
     */
    private fun typed(vararg keys: String): String {
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.setDoubleInputFilter()
        keys.forEach { edit.text.append(it) }
        return edit.text.toString()
    }

    @Test
    fun leadingDotBecomesZeroDotAndAtMostTwoDecimalsAreKept() {
        // The leading dot becomes 0., then 5 and 2 are kept and 9 is dropped as a third decimal.
        assertEquals("0.52", typed(".", "5", "2", "9"))
        assertEquals("12.34", typed("1", "2", ".", "3", "4", "5", "6"))
    }
}
