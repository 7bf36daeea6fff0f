/*
 * Opens the FAQ screen and waits for it to fill from the stub server. It then checks the second
 * row's title and answer against the config entry that the test edited before opening.
 */
package com.lanlador.sun.android.question

import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Test

/** The FAQ list. */
class QuestionTest : AppTest() {
    @Test
    fun listsQuestionsWithAnswers() {
        // An answer with a percent sign, which the request log must take as it is.
        server.store.conf.getJSONArray("faq").getJSONObject(1).put("content", "满 10 元可提现，手续费 1%。")
        val list = open(QuestionActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler)
        // The rows arrive asynchronously, so the test waits for all three before reading any of
        // them.
        waitFor { list.rows == 3 }
        assertEquals("快币怎么提现？", list.row(1).text(R.id.tvTitle))
        // The expected answer is read back from the config, so a percent sign altered anywhere
        // along the way fails the check.
        assertEquals(server.store.conf.getJSONArray("faq").getJSONObject(1).getString("content"), list.row(1).text(R.id.tvContent))
    }
}
