/*
 * Checks that the activity tracker finishes only what it was given. Removing an entry finishes
 * that activity alone, and clearing finishes the rest.
 */
package com.lanlador.sun.android.tools

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityManagerTest {
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun removeFinishesOnlyTrackedActivitiesAndClearFinishesTheRest() {
        val manager = ActivityManager()
        val (a, b, c, untracked) = List(4) { activity() }
        listOf(a, b, c).forEach(manager::add)

        // Removing an activity the manager never tracked must not finish it.
        manager.remove(untracked)
        manager.remove(b)
        assertEquals(listOf(false, true, false, false), listOf(a, b, c, untracked).map { it.isFinishing })

        manager.clear()
        // b is still finishing from the earlier remove, and the untracked activity stays
        // untouched.
        assertEquals(listOf(true, true, true, false), listOf(a, b, c, untracked).map { it.isFinishing })
    }
}
