/*
 * Checks the mine tab's profile fields as they load for a seeded user, then follows every tile to
 * the activity or action it triggers. opens taps a view, asserts the class of the intent it
 * started and returns that intent, so extras such as BILL_TYPE and DOUYIN_URL can be checked. A
 * second test covers a uid shorter than four characters.
 */
package com.lanlador.sun.android.main.mine

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.bill.BillActivity
import com.lanlador.sun.android.cash.CashActivity
import com.lanlador.sun.android.customer.CustomerActivity
import com.lanlador.sun.android.douyin.bind.BindDouyinActivity
import com.lanlador.sun.android.income.IncomeActivity
import com.lanlador.sun.android.main.MainActivity
import com.lanlador.sun.android.notice.NoticeActivity
import com.lanlador.sun.android.order.OrderActivity
import com.lanlador.sun.android.question.QuestionActivity
import com.lanlador.sun.android.setting.SettingActivity
import com.lanlador.sun.android.task.TaskActivity
import com.lanlador.sun.android.tools.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.server.User

class MineTest : AppTest() {
    @Test
    fun profileFlagsAndTiles() {
        val uid = loginAs("13800000001")
        // The user is marked as bound on the server while the local flag is set to unbound, so the
        // later flag check shows the tab took the value from the server.
        server.store.users[uid]!!.apply { isDybind = 1; dyUserUrl = "https://v.douyin.com/a1/" }
        Hawk.putIsBind(0)
        val main = open(MainActivity::class.java).get()
        main.findViewById<View>(R.id.tvMineButton).tap()
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        // The coin balance appearing shows that the profile has loaded.
        waitFor { text(R.id.tvBaobi) == "5000" }
        // The team id is the prefix followed by the uid's last four characters; the second test
        // shows that a shorter uid is kept whole.
        assertEquals("快赚客-0001", text(R.id.tvTeamId))
        assertEquals("13800000001", text(R.id.tvUserId))
        // A controller is set on the avatar view, so an image load was started.
        assertTrue(main.findViewById<SimpleDraweeView>(R.id.imageHead).hasController())
        assertEquals(1, Hawk.getIsBind())

        fun opens(id: Int, type: Class<*>) = main.findViewById<View>(id).tap().let {
            nextStarted(main)!!.also { assertEquals(type.name, it.component!!.className) }
        }
        opens(R.id.imageSetting, SettingActivity::class.java)
        opens(R.id.tvMineIcon01, OrderActivity::class.java)
        opens(R.id.tvMineIcon02, IncomeActivity::class.java)
        opens(R.id.tvMineIcon03, QuestionActivity::class.java)
        assertEquals(false, opens(R.id.tvMineIcon04, NoticeActivity::class.java).getBooleanExtra("IS_PUB", true))
        opens(R.id.tvMineIcon05, CustomerActivity::class.java)
        assertEquals("https://v.douyin.com/a1/", opens(R.id.tvMineIcon07, BindDouyinActivity::class.java).getStringExtra("DOUYIN_URL"))
        // The bill image and the cash-record link open the same screen, told apart by BILL_TYPE 1
        // and 2.
        assertEquals(1, opens(R.id.imageBill, BillActivity::class.java).getIntExtra("BILL_TYPE", 0))
        assertEquals(2, opens(R.id.tvCashRecord, BillActivity::class.java).getIntExtra("BILL_TYPE", 0))
        opens(R.id.tvCashSubmit, CashActivity::class.java)
        opens(R.id.tvTaskManager, TaskActivity::class.java)
        // Clearing the cache starts no activity and only shows a toast.
        main.findViewById<View>(R.id.tvMineIcon06).tap()
        assertEquals("清理完成", lastToast())
    }

    @Test
    fun uidShorterThanFourIsShownWhole() {
        // A user put straight into the store with a one-character uid, fewer than the four
        // characters the team id normally shows.
        server.store.users["7"] = User("7", "13800000077")
        Hawk.putUserId("7")
        val main = open(MainActivity::class.java).get()
        main.findViewById<View>(R.id.tvMineButton).tap()
        waitFor { main.findViewById<TextView>(R.id.tvUserId).text.toString() == "13800000077" }
        assertEquals("快赚客-7", main.findViewById<TextView>(R.id.tvTeamId).text.toString())
    }
}
