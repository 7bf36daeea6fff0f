/*
 * Runs both bill types for one user. The test seeds 21 spending trades and 1 withdrawal, and each
 * screen must list only trades of its own type.
 */
package com.lanlador.sun.android.bill

import android.content.Intent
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
import stub.server.Trade
import java.math.BigDecimal

/** Spending and withdrawal records, total, pull to refresh, load more, "no more data". */
class BillTest : AppTest() {
    @Test
    fun spendingRecordsPageAndWithdrawalsShowStatus() {
        val uid = loginAs("13800000001")
        repeat(21) { server.store.trades += Trade("P$it", uid, 1, BigDecimal("1.50"), "快币支付", 2, 150) }
        server.store.trades += Trade("W1", uid, 2, BigDecimal("5"), "支付宝：a@b.c", 1, 500)

        val bill = open(BillActivity::class.java, Intent().putExtra("BILL_TYPE", 1)).get()
        val list = bill.findViewById<RecyclerView>(R.id.recycler)
        val refresh = bill.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The page size is 20, so the first load shows 20 of the 21 trades.
        waitFor { list.rows == 20 }
        assertEquals("账单管理", bill.text(R.id.tvTitle))
        // 21 × 1.50 = 31.50; the withdrawal of 5 is not counted in the spending total.
        assertEquals("消费合计：31.50元", bill.text(R.id.tvTotalBill))
        assertEquals("快币支付", list.row(0).text(R.id.tvCashValue))
        refresh.pull(down = false)
        waitFor { list.rows == 21 }
        refresh.pull(down = false)
        // The third load gets an empty page, so the toast shows and the row count stays the same.
        waitFor { lastToast() == "没有更多数据了" }
        assertEquals(21, list.rows)
        refresh.pull(down = true)
        // Refresh restarts at page one and replaces the rows, so the count drops back from 21 to
        // 20.
        waitFor { list.rows == 20 }

        val cash = open(BillActivity::class.java, Intent().putExtra("BILL_TYPE", 2)).get()
        val cashList = cash.findViewById<RecyclerView>(R.id.recycler)
        waitFor { cashList.rows == 1 }
        assertEquals("提现记录", cash.text(R.id.tvTitle))
        assertEquals("5.00 元", cashList.row(0).text(R.id.tvBaobi))
        // Withdrawal W1 has status 1, which is shown as 审核中, and its amount 5 is shown with two
        // decimals.
        assertEquals("审核中", cashList.row(0).text(R.id.tvTradeStatus))
    }
}
