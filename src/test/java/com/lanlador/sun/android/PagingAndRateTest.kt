/*
 * One flow through the income list and the withdraw screen, logged in as a single user whose
 * record list starts empty.
 */
package com.lanlador.sun.android

import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.cash.CashActivity
import com.lanlador.sun.android.income.IncomeActivity
import com.lanlador.sun.android.library.refresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stub.server.CoinRecord

/**
 * The paging rules the list screens share, through the income list: an empty first page shows nothing and does not
 * advance the page; an empty later page says "no more data". And the withdraw screen's rate text, 1/ratio truncated.
 */
class PagingAndRateTest : AppTest() {
    @Test
    fun pagingRulesAndCashRateText() {
        val uid = loginAs("13911110000")
        val income = open(IncomeActivity::class.java).get()
        val list = income.findViewById<RecyclerView>(R.id.recycler)
        val refresh = income.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Refreshing before any record exists exercises the empty first page.
        refresh.pull(down = true)
        waitFor { refresh.state != RefreshState.Refreshing }
        assertNull(lastToast())
        assertEquals(0, list.rows)

        repeat(21) { server.store.coinRecords += CoinRecord(uid, 1, 30, "完成任务：点赞") }
        refresh.pull(down = false)
        // The empty refresh left the page at the first one, so this load fetches page one: 20 of
        // the 21 records.
        waitFor { list.rows == 20 }
        refresh.pull(down = false)
        // Page two holds the one remaining record.
        waitFor { list.rows == 21 }
        refresh.pull(down = false)
        waitFor { lastToast() == "没有更多数据了" }
        // The empty third page adds nothing; only the toast appears.
        assertEquals(21, list.rows)

        server.store.conf.getJSONObject("withdrawal").put("ratio", "0.03")
        val cash = open(CashActivity::class.java).get()
        // 1 / 0.03 is 33.33, which is truncated to 33.
        waitFor { cash.text(R.id.tvRatio) == "汇率：1:33" }
    }
}
