/*
 * Walks the settings screen. Each link must start its own screen. Each agreement page must load
 * its bundled asset and show that page's title. Logout must clear the stored user, close both open
 * screens and start login.
 */
package com.lanlador.sun.android.setting

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.agreement.AgreementActivity
import com.lanlador.sun.android.feedback.FeedbackActivity
import com.lanlador.sun.android.login.LoginActivity
import com.lanlador.sun.android.main.MainActivity
import com.lanlador.sun.android.phone.modify.ModifyPhoneActivity
import com.lanlador.sun.android.tools.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingTest : AppTest() {
    @Test
    fun agreementsLinksAndLogout() {
        loginAs("13911115555")
        // The main screen is opened first so that the test can check logout finishes it as well.
        val main = open(MainActivity::class.java).get()
        val setting = open(SettingActivity::class.java).get()
        // The helper taps the view, checks which screen was started and returns the intent so the
        // caller can open that screen.
        fun opens(id: Int, type: Class<*>): Intent = setting.findViewById<View>(id).tap().let {
            nextStarted(setting)!!.also { assertEquals(type.name, it.component!!.className) }
        }
        // Each agreement page loads its bundled asset, and the page's title becomes the screen's title.
        for ((id, page) in listOf(R.id.tvUserAgreement to "user_info_agreement.html", R.id.tvAgreement to "user_service_agreement.html")) {
            val agreement = open(AgreementActivity::class.java, opens(id, AgreementActivity::class.java)).get()
            val web = shadowOf(agreement.findViewById<WebView>(R.id.webView))
            assertEquals("file:///android_asset/$page", web.lastLoadedUrl)
            // The expected title is cut from the asset's own HTML, between the title tags.
            val title = agreement.assets.open(page).reader().readText().substringAfter("<title>").substringBefore("</title>")
            // Robolectric's WebView does not render pages, so the test delivers the title callback
            // itself.
            web.webChromeClient.onReceivedTitle(agreement.findViewById(R.id.webView), title)
            assertEquals(title, agreement.findViewById<TextView>(R.id.tvTitle).text.toString())
        }
        opens(R.id.tvModifyPhone, ModifyPhoneActivity::class.java)
        open(FeedbackActivity::class.java, opens(R.id.tvFeedback, FeedbackActivity::class.java))

        setting.findViewById<View>(R.id.tvLogout).tap()
        // After logout the stored user id reads as the empty string, which is the getter's
        // default.
        assertEquals("", Hawk.getUserId())
        assertTrue(main.isFinishing && setting.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted(setting)!!.component!!.className)
    }
}
