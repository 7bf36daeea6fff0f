/*
 * Two withdraw-screen tests for one user: a full withdrawal checked against the server's store,
 * and a screen closed before the server answers.
 */
package com.lanlador.sun.android.cash

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Withdrawal config, pick an amount, submit an Alipay account; the server debits the coins. */
class CashTest : AppTest() {
    @Test
    fun showsConfigAndWithdrawsPickedAmount() {
        val uid = loginAs("13800000001")
        val cash = open(CashActivity::class.java).get()
        val amounts = cash.findViewById<RecyclerView>(R.id.recycler)
        waitFor { amounts.rows == 6 }
        assertEquals("汇率：1:100", cash.text(R.id.tvRatio))
        assertEquals("提现时间：09:00————21:00", cash.text(R.id.tvWithdrawalTime))
        // 5000 coins at the 1:100 rate shown above are worth 50.00.
        assertEquals("50.00元", cash.text(R.id.tvCanCash))
        assertEquals("5000快币", cash.text(R.id.tvCanCashBi))
        // The notes text is the last child of the list's parent view.
        val notes = (amounts.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) as TextView }
        assertTrue(notes.text.contains("请填写实名认证的支付宝账号"))
        assertEquals("5元", amounts.row(1).text(R.id.tvCashValue))

        val submit = cash.findViewById<View>(R.id.tvCashSubmit)
        submit.tap()
        // With no account entered, submit shows this prompt.
        assertEquals("请输入支付宝账号", lastToast())
        amounts.row(1).tap()
        cash.findViewById<EditText>(R.id.editAlipay).setText("me@alipay.test")
        // Waits past the 1000 ms window of click(); a second tap on submit any sooner would be
        // dropped.
        Thread.sleep(1100)
        submit.tap()
        waitFor { cash.isFinishing }
        assertEquals("提现申请提交完成", lastToast())
        // 5 at 1:100 costs 500 coins, so the balance goes from 5000 to 4500.
        assertEquals(4500, server.store.users[uid]!!.coins)
        val trade = server.store.trades.single { it.uid == uid }
        assertEquals(listOf(2, 1, "支付宝：me@alipay.test"), listOf(trade.type, trade.status, trade.payMethod))
        // compareTo ignores scale, so 5 and 5.00 match where equals would not.
        assertEquals(0, BigDecimal("5").compareTo(trade.amount))
    }

    @Test
    fun leavingBeforeTheConfigArrivesFillsNothing() {
        loginAs("13800000001")
        // The stand-in answers only once the screen is gone; the answer must not reach it, nor a toast show.
        val amounts = synchronized(server.store) {
            val screen = open(CashActivity::class.java)
            // The screen goes through pause, stop and destroy while the lock is still held.
            screen.get().findViewById<RecyclerView>(R.id.recycler).also { screen.pause().stop().destroy() }
        }
        // About a second of main-looper idling gives any late answer time to arrive and be
        // dropped.
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0, amounts.rows)
        assertNull(lastToast())
    }
}
