/*
 * Seeds 21 coin records for one user, opens the income screen and checks the totals and the first
 * page of 20 rows. Pulling up loads the 21st row. A pull down after a new record is added resets
 * the list to one fresh page with that record on top.
 */
package com.lanlador.sun.android.income

import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.library.refresh.SmartRefreshLayout
import com.lanlador.sun.android.pull
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Test
import stub.server.CoinRecord

/** Coin records with totals, paging and pull to refresh. */
class IncomeTest : AppTest() {
    @Test
    fun showsTotalsAndRecordsPagesAndRefreshes() {
        val uid = loginAs("13800000001")
        val records = server.store.coinRecords
        // The coin total of 570 is 19 × 30 from these type-1 records. The type-2 record of 3 makes
        // the reward total, and the type-5 record of 500 counts toward neither.
        repeat(19) { records += CoinRecord(uid, 1, 30, "完成任务：点赞") }
        records += CoinRecord(uid, 2, 3, "好友完成任务分佣", "138****0002")
        records += CoinRecord(uid, 5, 500, "提现到支付宝")

        val income = open(IncomeActivity::class.java).get()
        val list = income.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.rows == 20 }
        assertEquals("570", income.text(R.id.tvTotalBaobi))
        assertEquals("3", income.text(R.id.tvTotalReward))
        // The last record added comes first and shows with a minus sign; the commission row shows
        // the masked mobile where its text would be.
        assertEquals(listOf("提现到支付宝", "- 500"), listOf(list.row(0).text(R.id.tvCashValue), list.row(0).text(R.id.tvBaobi)))
        assertEquals(listOf("138****0002", "+ 3"), listOf(list.row(1).text(R.id.tvCashValue), list.row(1).text(R.id.tvBaobi)))

        val refresh = income.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.pull(down = false)
        waitFor { list.rows == 21 }
        records += CoinRecord(uid, 4, 120, "退单返还：关注")
        refresh.pull(down = true)
        // After refreshing, the list is back to one page of 20, with the newest record, + 120, on
        // top.
        waitFor { list.rows == 20 && list.row(0).text(R.id.tvBaobi) == "+ 120" }
    }
}
