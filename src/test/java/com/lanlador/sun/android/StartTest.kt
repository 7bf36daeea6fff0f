/*
 * Unlike the AppTest subclasses, this test does its own setup, so it checks what the manifest and
 * TheApp start-up provide: the app object, its shared objects, the launcher entry, and a first
 * request from the login screen.
 */
package com.lanlador.sun.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanlador.sun.android.login.LoginActivity
import com.lanlador.sun.android.tools.appContext
import com.lanlador.sun.android.tools.iwxApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer

/**
 * The host creates TheApp from the manifest and opens the launcher screen, which reaches the API.
 * With -Dapi.url it runs against a stand-in started by hand (README), else against one of its own.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun hostStartsAppAndLauncherScreen() {
        // Starts a server of its own only when no api.url was given; otherwise this is null and
        // the given url is used.
        val own = if (System.getProperty("api.url").isNullOrEmpty()) ApiServer.start() else null
        own?.let { System.setProperty("api.url", it.url) }
        try {
            val app = RuntimeEnvironment.getApplication()
            assertTrue(app is TheApp)
            assertEquals(app, appContext)
            assertNotNull(iwxApi)
            assertTrue(Fresco.hasBeenInitialized())

            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(LoginActivity::class.java.name, launch.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val login = Robolectric.buildActivity(type, launch).setup().get()

            login.findViewById<EditText>(R.id.editPhone).setText("13900000000")
            // Sending a code for the entered number makes the screen's first request to the
            // server.
            login.findViewById<TextView>(R.id.tvSendCode).performClick()
            val end = System.currentTimeMillis() + 8000
            // Polls the toast for up to 8 seconds, idling the main looper so the answer posted
            // back from a background thread gets shown.
            while (ShadowToast.getTextOfLatestToast()?.toString() != "验证码发送成功") {
                assertTrue("no answer from ${System.getProperty("api.url")}", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            // Stops only its own server and clears only the property it set, so a url given by
            // hand survives.
            own?.stop()
            own?.let { System.clearProperty("api.url") }
        }
    }
}
