/*
 * JUnit base for the Robolectric app tests. @Before starts a test server and points the app at it,
 * @After undoes both, and the helpers log in, open screens, tap views and wait. Screens get their
 * data on background threads, so a test pairs each action with waitFor, which keeps running the
 * main looper until the result is there.
 */
package com.lanlador.sun.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer

/**
 * Base of the app tests: each test gets a fresh API stand-in on a free port, and the app points at it through the
 * `api.url` setting, as a run against the stand-in would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        System.setProperty("api.url", server.url)
        Hawk.putIsFirst(false)
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so that a later test, such as StartTest, sees no url and starts its own server.
        System.clearProperty("api.url")
    }

    /** Logs [mobile] in with the SMS code the stand-in made for it, and stores the uid as the app does. */
    fun loginAs(mobile: String): String = runBlocking {
        val api = Client.create()
        // Only the server-side effect matters here, a code recorded in the store, so the response
        // body is closed unread.
        api.getCode(Sign.getParams(mapOf("mobile" to mobile))).close()
        val code = server.store.smsCodes[mobile]!!
        val body = api.login(Sign.getParams(mapOf("mobile" to mobile, "code" to code))).string()
        JSONObject(body).getJSONObject("data").getString("uid").also { Hawk.putUserId(it) }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): ActivityController<T> =
        Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup()

    /** Runs the main looper until [done] holds: presenters post back to it from real IO threads. */
    fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Checked after done(), so a condition that already holds never times out.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun View.tap() {
        performClick()
        // Idling after the click runs the work the handler posted, so assertions see its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
