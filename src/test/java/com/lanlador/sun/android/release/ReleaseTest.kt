/*
 * Covers both release steps. Step one accepts only a valid short link and passes it on to step
 * two. Step two checks the minimum count, computes the totals and creates an unpaid task and order
 * before it hands over to payment. A second test sets the rate, minimum and price directly and
 * traces the totals rule with worked numbers.
 */
package com.lanlador.sun.android.release

import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.pay.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ReleaseTest : AppTest() {
    /**
     * Step two is opened with a link, and the helper waits until the first option's label has
     * arrived, since the options are filled asynchronously.
     */
    private fun step02(): ReleaseStep02Activity = open(ReleaseStep02Activity::class.java,
        Intent().putExtra("TASK_LINK", "https://v.douyin.com/abc/")).get().also { s ->
        waitFor { s.findViewById<RadioButton>(R.id.radioBtn01).text == "点赞" }
    }

    @Test
    fun publishesTaskFromLinkToPayScreen() {
        val uid = loginAs("13911110018")
        val step1 = open(ReleaseStep01Activity::class.java).get()
        val link = step1.findViewById<EditText>(R.id.editDouyinUrl)
        val next = step1.findViewById<TextView>(R.id.tvReleaseTask)
        link.setText("https://www.douyin.com/abc")
        // The field empties itself for a link that is not the short v.douyin.com form.
        assertEquals("", link.text.toString())
        next.tap()
        assertEquals("请输入正确抖音视频链接", lastToast())
        link.setText("https://v.douyin.com/abc/")
        // The sleep gets the second tap past the one-second double-click guard on the button.
        Thread.sleep(1100)
        next.tap()
        val toStep2 = nextStarted(step1)!!
        assertEquals(ReleaseStep02Activity::class.java.name, toStep2.component!!.className)
        assertEquals("https://v.douyin.com/abc/", toStep2.getStringExtra("TASK_LINK"))

        val s = step02()
        s.findViewById<RadioButton>(R.id.radioBtn02).isChecked = true
        val number = s.findViewById<EditText>(R.id.editNumber)
        val publish = s.findViewById<TextView>(R.id.tvReleaseTask)
        number.setText("5")
        // Clearing old toasts makes lastToast show only what this tap produced.
        ShadowToast.reset()
        publish.tap()
        assertEquals("请输入人数，不少于10人", lastToast())
        // A count under the minimum leaves the screen open.
        assertFalse(s.isFinishing)
        number.setText("20")
        s.findViewById<EditText>(R.id.editUnitPrice).setText("1.20")
        assertEquals("24.00元", s.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        // 20 × 1.20 = 24.00, and 2400 coins means the configured rate is 0.01 by the rule tested
        // below (24.00 ÷ 0.01).
        assertEquals("2400", s.findViewById<TextView>(R.id.tvTotalBaobi).text.toString())
        Thread.sleep(1100)
        publish.tap()
        waitFor { s.isFinishing }
        val order = nextStarted(s)!!.getSerializableExtra("ORDER_INFO") as TaskOrderBean
        val task = server.store.tasks[order.taskId]!!
        // With the second option checked, the task is stored with its opt set to follow, at the
        // entered price and count.
        assertEquals(listOf(uid, "关注", "1.20", 20, 2), listOf(task.owner, task.opt, task.price.toPlainString(), task.num, task.status))
        // The order stays unpaid until the pay screen completes it.
        assertFalse(server.store.orders[order.tradeNo]!!.paid)
        assertEquals(2400, order.tradeBiNum)
    }

    /** Totals are price × count ÷ rate with the fraction dropped; under either minimum they stay 0 and a toast tells. */
    @Test
    fun totalsFollowPriceCountRateAndMinimums() {
        loginAs("13911110019")
        val s = step02()
        val price = s.findViewById<EditText>(R.id.editUnitPrice)
        val number = s.findViewById<EditText>(R.id.editNumber)
        val total = s.findViewById<TextView>(R.id.tvTotalPrice)
        val coins = s.findViewById<TextView>(R.id.tvTotalBaobi)
        fun totals() = total.text.toString() to coins.text.toString()

        s.ratio = "0.4"
        s.minNumber = 7
        s.operations = listOf(OperationBean().apply { taskPrice = "1.50" })
        // initConf(0) takes option 0's price and the minimum count: 1.50 × 7 = 10.50, and 10.50 ÷
        // 0.4 = 26.25, cut to 26.
        s.initConf(0)
        assertEquals("10.50元" to "26", totals())
        number.setText("9")
        // 9 × 1.50 = 13.50, and 13.50 ÷ 0.4 = 33.75, cut to 33.
        assertEquals("13.50元" to "33", totals())
        number.setText("6")
        assertEquals("0元" to "0", totals())
        assertEquals("请输入人数，不少于7人", lastToast())
        number.setText("9")
        price.setText("1.2")
        assertEquals("0元" to "0", totals())
        assertEquals("单价不得低于1.50元", lastToast())
        price.setText("2.25")
        // 9 × 2.25 = 20.25, and 20.25 ÷ 0.4 = 50.625, cut to 50.
        assertEquals("20.25元" to "50", totals())
        // A quotient that never ends is cut to whole coins; a rate of 0 (no config yet) gives none.
        s.ratio = "0.07"
        number.setText("10")
        // 10 × 2.25 = 22.50, and 22.50 ÷ 0.07 = 321.43…, cut to 321.
        assertEquals("22.50元" to "321", totals())
        s.ratio = "0.00"
        price.setText("2.5")
        // The total keeps the one decimal place of the entered price: 2.5 × 10 gives 25.0, not
        // 25.00.
        assertEquals("25.0元" to "0", totals())
    }
}
