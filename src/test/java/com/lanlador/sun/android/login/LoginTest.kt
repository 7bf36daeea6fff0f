/*
 * Walks the login screen through its validation toasts, then sends a code and checks the countdown
 * label. It then logs in with the code the server recorded. A successful login finishes the
 * screen, opens the main screen and stores the user id.
 */
package com.lanlador.sun.android.login

import android.widget.EditText
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.main.MainActivity
import com.lanlador.sun.android.tools.Hawk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class LoginTest : AppTest() {
    @Test
    fun sendsCodeCountsDownAndLogsIn() {
        val login = open(LoginActivity::class.java).get()
        val phone = login.findViewById<EditText>(R.id.editPhone)
        val code = login.findViewById<EditText>(R.id.editCode)
        val send = login.findViewById<TextView>(R.id.tvSendCode)
        val sure = login.findViewById<TextView>(R.id.tvSureLogin)

        send.tap()
        // The send button checks for a phone number first; with a number entered, the login button
        // then checks for a code.
        assertEquals("输入手机号码", lastToast())
        phone.setText("13911112222")
        sure.tap()
        assertEquals("输入验证码", lastToast())

        Thread.sleep(1100)
        send.tap()
        waitFor { lastToast() == "验证码发送成功" }
        // The countdown runs on main-looper time, so idling one second moves the label to 59s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("59s", send.text.toString())

        // The code is taken from the server's record of codes sent to that number.
        code.setText(server.store.smsCodes["13911112222"])
        Thread.sleep(1100)
        sure.tap()
        waitFor { login.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted(login)!!.component!!.className)
        assertEquals(server.store.userByMobile("13911112222")!!.uid, Hawk.getUserId())
    }
}
