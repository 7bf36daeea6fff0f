/*
 * Logs in with the first-run flag set and switches between the home and mine tabs in the
 * frameParent container. It then taps through the three-step guide dialog that first run shows,
 * and checks that finishing it clears the flag, so a second main screen shows no new guide. Last,
 * the release button's dialog closes and starts the first release step.
 */
package com.lanlador.sun.android.main

import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.dialog.GuideDialog
import com.lanlador.sun.android.dialog.ReleaseDialog
import com.lanlador.sun.android.main.home.HomeFragment
import com.lanlador.sun.android.main.mine.MineFragment
import com.lanlador.sun.android.release.ReleaseStep01Activity
import com.lanlador.sun.android.tools.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MainTest : AppTest() {
    @Test
    fun tabsGuideAndRelease() {
        loginAs("13911113333")
        // Set so that opening the main screen shows the guide dialog.
        Hawk.putIsFirst(true)
        val main = open(MainActivity::class.java).get()
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.frameParent)
        assertTrue(shown() is HomeFragment)
        main.findViewById<android.view.View>(R.id.tvMineButton).tap()
        assertTrue(shown() is MineFragment)
        main.findViewById<android.view.View>(R.id.tvHomeButton).tap()
        assertTrue(shown() is HomeFragment)

        // The guide: three taps on its button, then it is gone for good.
        val guide = ShadowDialog.getLatestDialog() as GuideDialog
        val next = guide.findViewById<android.view.View>(R.id.imageBtn)
        // Each tap is followed by a pause of over a second; after two taps the guide is still
        // showing.
        repeat(2) { next.tap(); Thread.sleep(1100) }
        assertTrue(guide.isShowing)
        next.tap()
        assertFalse(guide.isShowing)
        assertFalse(Hawk.getIsFirst())
        val again = open(MainActivity::class.java).get()
        // The latest dialog is still the old guide, which shows the new screen opened no dialog of
        // its own.
        assertEquals(guide, ShadowDialog.getLatestDialog())

        again.findViewById<android.view.View>(R.id.imageRelease).tap()
        val release = ShadowDialog.getLatestDialog() as ReleaseDialog
        release.findViewById<android.view.View>(R.id.tvDouyin).tap()
        assertFalse(release.isShowing)
        assertEquals(ReleaseStep01Activity::class.java.name, nextStarted(again)!!.component!!.className)
    }
}
