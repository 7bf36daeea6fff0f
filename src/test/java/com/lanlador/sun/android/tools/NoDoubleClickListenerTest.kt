/*
 * Checks the one-second click guard with a real clock. The first click runs, one 300 ms later is
 * dropped, and one 1100 ms after the first runs again.
 */
package com.lanlador.sun.android.tools

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoDoubleClickListenerTest {
    @Test
    fun secondClickWithinASecondIsDroppedAndALaterOneAccepted() {
        val view = View(RuntimeEnvironment.getApplication())
        var runs = 0
        view.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The listener must pass on the clicked view.
                assertEquals(view, v)
                runs++
            }
        })
        view.performClick()
        Thread.sleep(300)
        view.performClick()
        assertEquals(1, runs)
        Thread.sleep(800)
        // This click is only 800 ms after the dropped one, so it shows the window is counted from
        // the last accepted click.
        view.performClick()
        assertEquals(2, runs)
    }
}
