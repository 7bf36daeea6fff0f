/*
 * Covers the published-tasks screen. Tab 0 cancels an order in progress, and the test checks the
 * task status and the coins refunded on the server. Tab 1 sends an unpaid order to the pay screen.
 * A direct adapter test checks that a reused row clears the cancelled label.
 */
package com.lanlador.sun.android.task

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.pay.PayActivity
import com.lanlador.sun.android.release.TaskOrderBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stub.server.Order
import stub.server.Task
import java.math.BigDecimal

class TaskTest : AppTest() {
    /**
     * Each tab's fragment and list are built asynchronously, so the helper waits until the first
     * row's submit button exists.
     */
    private fun TaskActivity.row(tab: Int): TextView {
        var submit: TextView? = null
        waitFor {
            val recycler = fragments[tab].view?.findViewById<RecyclerView>(R.id.recycler)
            submit = recycler?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tvSubmit)
            submit != null
        }
        return submit!!
    }

    @Test
    fun cancelsDoingOrderAndPaysUnpaidOne() {
        val uid = loginAs("13800000003")
        // Task 30001 and order P1 are seeded as an unpaid publication, which is what tab 1 should
        // list.
        server.store.tasks["30001"] = Task("30001", uid, "https://v.douyin.com/a/", "点赞", BigDecimal("0.50"), 10, 0, 2, 30,
            BigDecimal("5.00"), 500, "P1")
        server.store.orders["P1"] = Order("P1", uid, "30001", BigDecimal("5.00"), 500)
        val screen = open(TaskActivity::class.java).get()

        val cancel = screen.row(0)
        assertEquals("退单", cancel.text.toString())
        cancel.tap()
        // The cancel only goes ahead once the dialog's confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.imageSure).tap()
        waitFor { lastToast() == "退单成功" }
        // The order cancelled on tab 0 is the stub server's task 20012, not the one seeded above.
        assertEquals(5, server.store.tasks["20012"]!!.status)
        // In integer arithmetic, 3750 × 19 / 25 = 2850, so the user's coins must reach 22850.
        assertEquals(20000 + 3750 * 19 / 25, server.store.users[uid]!!.coins)

        // false switches tabs without the page animation.
        screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        val pay = screen.row(1)
        assertEquals("立即支付", pay.text.toString())
        pay.tap()
        val next = nextStarted(screen)!!
        assertEquals(PayActivity::class.java.name, next.component!!.className)
        assertEquals("P1", (next.getSerializableExtra("ORDER_INFO") as TaskOrderBean).tradeNo)
    }

    @Test
    fun completedRowReusedForANormalOrderDropsTheCancelledLabel() {
        val adapter = PubTaskAdapter(TaskFragment.COMPLETED)
        // The first bean has status 5 and the second status 3, and the same holder is bound to
        // both.
        adapter.refresh(listOf(MyPubTaskBean().apply { taskStatus = 5 }, MyPubTaskBean().apply { taskStatus = 3 }))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("已退单", holder.itemView.findViewById<TextView>(R.id.tvStatus).text.toString())
        adapter.onBindViewHolder(holder, 1)
        // A recycled row keeps its old text unless the bind resets it, so the second bind must
        // clear the label.
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tvStatus).text.toString())
    }
}
