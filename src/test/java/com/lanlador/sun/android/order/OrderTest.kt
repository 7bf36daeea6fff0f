/*
 * Seeds 21 completed commits for one user and opens the orders screen, whose tabs are fragments
 * found by the tags f0 and f1. The completed tab shows 20 rows and loads the 21st when pulled up.
 * The failed tab has no data, so it hides its list and shows only an empty-state text.
 */
package com.lanlador.sun.android.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.library.refresh.SmartRefreshLayout
import com.lanlador.sun.android.pull
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import stub.server.Commit
import java.util.concurrent.TimeUnit

/** Received tasks, completed and failed tabs, paging, empty state. */
class OrderTest : AppTest() {
    @Test
    fun completedTabPagesAndEmptyFailedTabSaysSo() {
        val uid = loginAs("13800000001")
        // Each commit is on the same task and worth 30 coins; 21 of them is one more than a page.
        repeat(21) { server.store.commits += Commit(uid, "20001", 1, null, 30, 0) }
        val orders = open(OrderActivity::class.java).get()
        // Idling lets the pager attach its fragments before they are looked up by tag.
        ShadowLooper.idleMainLooper()
        fun page(tag: String) = orders.supportFragmentManager.findFragmentByTag(tag)!!.requireView()

        val done = page("f0").findViewById<RecyclerView>(R.id.recycler)
        waitFor { done.rows == 20 }
        assertEquals(listOf("点赞", "+ 30"), listOf(done.row(0).text(R.id.tvTaskOpt), done.row(0).text(R.id.tvBaobiNum)))
        page("f0").findViewById<SmartRefreshLayout>(R.id.refreshLayout).pull(down = false)
        waitFor { done.rows == 21 }

        orders.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Selecting the tab is settled on the main looper, which lets the failed page be created.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val failed = page("f1") as ViewGroup
        waitFor { failed.findViewById<View>(R.id.refreshLayout).visibility == View.GONE }
        // single fails unless exactly one child is visible, and that child must be the empty-state
        // text.
        val shown = (0 until failed.childCount).map { failed.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        assertEquals("暂无订单", (shown as TextView).text.toString())
    }
}
