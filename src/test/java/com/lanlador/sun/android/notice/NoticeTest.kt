/*
 * Opens the notice list twice, chosen by IS_PUB: once as announcements and once as strategy. It
 * checks each list's title and rows. Tapping an announcement opens its detail screen with the
 * intent the list started.
 */
package com.lanlador.sun.android.notice

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Test

/** Announcements and strategy lists; a row opens its notice detail. */
class NoticeTest : AppTest() {
    @Test
    fun listsNoticesAndStrategyAndOpensDetail() {
        val notices = open(NoticeActivity::class.java, Intent().putExtra("IS_PUB", true)).get()
        val list = notices.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.rows == 3 }
        assertEquals("公告", notices.text(R.id.tvTitle))
        // Row 1 is the second announcement, and the detail screen must show its title and content.
        list.row(1).tap()
        val detail = open(NoticeDetailActivity::class.java, nextStarted(notices)!!).get()
        assertEquals("提现说明", detail.text(R.id.tvTitle))
        assertEquals("每日09:00至21:00可申请提现，审核通过后1个工作日内到账。", detail.text(R.id.tvContent))

        // The same activity with IS_PUB false lists strategy tips instead.
        val strategy = open(NoticeActivity::class.java, Intent().putExtra("IS_PUB", false)).get()
        val tips = strategy.findViewById<RecyclerView>(R.id.recycler)
        waitFor { tips.rows == 2 }
        assertEquals("攻略", strategy.text(R.id.tvTitle))
        assertEquals("新手攻略：如何接任务", tips.row(0).text(R.id.tvTitle))
    }
}
