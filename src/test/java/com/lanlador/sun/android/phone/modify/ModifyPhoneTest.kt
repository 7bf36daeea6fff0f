/*
 * Changes a logged-in user's phone number. An empty submit toasts a prompt. A code is then sent to
 * the new number, and submitting it finishes the screen and updates the stored mobile.
 */
package com.lanlador.sun.android.phone.modify

import android.view.View
import android.widget.EditText
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ModifyPhoneTest : AppTest() {
    @Test
    fun sendsCodeToNewNumberAndChangesIt() {
        val uid = loginAs("13911116666")
        val screen = open(ModifyPhoneActivity::class.java).get()
        val submit = screen.findViewById<View>(R.id.tvSubmitModify)
        submit.tap()
        assertEquals("请输入新的手机号", lastToast())

        screen.findViewById<EditText>(R.id.editPhone).setText("13922227777")
        screen.findViewById<View>(R.id.tvSendCode).tap()
        waitFor { lastToast() == "验证码发送成功" }
        // The code is read from the server's record for the new number.
        screen.findViewById<EditText>(R.id.editSmsCode).setText(server.store.smsCodes["13922227777"])
        // Keeps the two submit taps more than a second apart.
        Thread.sleep(1100)
        submit.tap()
        waitFor { screen.isFinishing }
        assertEquals("13922227777", server.store.users[uid]!!.mobile)
    }
}
