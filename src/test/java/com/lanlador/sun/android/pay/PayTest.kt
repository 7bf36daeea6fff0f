/*
 * Seeds an unpaid task order, opens its pay screen and pays it two ways. Paying with coins takes
 * 500 from the 5000 balance, marks the order paid, sets the task status to 1 and moves on to the
 * task list. Choosing WeChat starts its entry activity with the order's prepay id. When the entry
 * activity reports the order unpaid, it finishes, and the pay screen toasts and finishes, leaving
 * the order and the balance unchanged.
 */
package com.lanlador.sun.android.pay

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.release.TaskOrderBean
import com.lanlador.sun.android.task.TaskActivity
import com.lanlador.sun.android.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.lanlador.sun.android.tools.iwxApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.Order
import stub.server.Task
import java.io.Serializable
import java.math.BigDecimal

class PayTest : AppTest() {
    /**
     * Set by payScreen, so each test must call payScreen before reading the user's store entries.
     */
    private lateinit var uid: String

    /** An unpaid order of 5.00元 / 500 快币, opened as TaskFragment and ReleaseStep02Activity open it. */
    private fun payScreen(): PayActivity {
        uid = loginAs("13800000001")
        // Task 30001 and order P1 both cost 5.00 yuan or 500 coins, the same amounts as the order
        // bean passed to the screen.
        server.store.tasks["30001"] = Task("30001", uid, "https://v.douyin.com/a/", "点赞", BigDecimal("0.50"), 10, 0, 2, 30,
            BigDecimal("5.00"), 500, "P1")
        server.store.orders["P1"] = Order("P1", uid, "30001", BigDecimal("5.00"), 500)
        val order = TaskOrderBean().apply { taskId = "30001"; tradeNo = "P1"; taskAmount = "5.00"; tradeBiNum = 500 }
        // The cast makes putExtra take its Serializable overload.
        val pay = open(PayActivity::class.java, Intent().putExtra("ORDER_INFO", order as Serializable)).get()
        assertEquals("5.00元", pay.findViewById<TextView>(R.id.tvTaskAmount).text.toString())
        assertEquals("500", pay.findViewById<TextView>(R.id.tvBaobiNum).text.toString())
        // Waits for the 5000 balance to load before paying, since both tests rely on it.
        waitFor { pay.findViewById<TextView>(R.id.tvTotalBaobi).text.toString() == "余额:5000" }
        return pay
    }

    @Test
    fun paysWithCoins() {
        val pay = payScreen()
        pay.findViewById<TextView>(R.id.tvPaySubmit).tap()
        waitFor { pay.isFinishing }
        assertEquals(TaskActivity::class.java.name, nextStarted(pay)!!.component!!.className)
        // 5000 − 500 = 4500.
        assertEquals(4500, server.store.users[uid]!!.coins)
        assertTrue(server.store.orders["P1"]!!.paid)
        assertEquals(1, server.store.tasks["30001"]!!.status)
    }

    @Test
    fun wechatAnswersUnpaidAndPayScreenReacts() {
        val pay = payScreen()
        pay.findViewById<View>(R.id.linearWechatPay).tap()
        pay.findViewById<TextView>(R.id.tvPaySubmit).tap()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var wechat: Intent? = null
        // The WeChat entry activity is read from the application's shadow rather than the pay
        // screen's, because that is where the started intent is recorded.
        waitFor { app.nextStartedActivity?.also { wechat = it } != null }
        assertEquals(WXPayEntryActivity::class.java.name, wechat!!.component!!.className)
        // The request sent to the WeChat API carries the prepay id the server stored on the order.
        assertEquals(server.store.orders["P1"]!!.prepayId, (iwxApi!!.lastRequest as PayReq).prepayId)

        // Launching the entry activity with the captured intent plays the payment result back to
        // the pay screen.
        val result = Robolectric.buildActivity(WXPayEntryActivity::class.java, wechat).setup().get()
        assertTrue(result.isFinishing)
        waitFor { pay.isFinishing }
        assertEquals("支付失败,可以在待支付订单中继续完成支付", lastToast())
        assertEquals(TaskActivity::class.java.name, nextStarted(pay)!!.component!!.className)
        assertFalse(server.store.orders["P1"]!!.paid)
        // The balance stays at 5000.
        assertEquals(5000, server.store.users[uid]!!.coins)
    }
}
