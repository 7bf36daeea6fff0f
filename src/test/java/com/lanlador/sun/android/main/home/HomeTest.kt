/*
 * Opens the main screen on its home tab and waits for tasks and news to load. It then taps each
 * entry point and checks the activity it starts: both banners, the invite image, the notices link
 * and a task row. opened takes the next started intent and asserts its class, so each tap must be
 * checked before the next one.
 */
package com.lanlador.sun.android.main.home

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.invite.InviteActivity
import com.lanlador.sun.android.library.banner.Banner
import com.lanlador.sun.android.main.MainActivity
import com.lanlador.sun.android.notice.NoticeActivity
import com.lanlador.sun.android.player.PlayerActivity
import com.lanlador.sun.android.question.QuestionActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun bannersNewsTasksAndLinks() {
        loginAs("13800000001")
        val main = open(MainActivity::class.java).get()
        fun opened(type: Class<*>) = nextStarted(main)!!.also { assertEquals(type.name, it.component!!.className) }
        val tasks = main.findViewById<RecyclerView>(R.id.taskRecycler)
        val flipper = main.findViewById<ViewFlipper>(R.id.viewFlipper)
        // Ten tasks and three news lines are expected; once tasks are loaded, the more-tasks link
        // is visible.
        waitFor { tasks.adapter!!.itemCount == 10 && flipper.childCount == 3 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvMoreTask).visibility)
        assertEquals("用户138****0001 完成点赞任务，获得30快币", (flipper.getChildAt(0) as TextView).text.toString())

        // Banner 1 jumps (jumpMethod 1) to the strategy list, banner 2 (jumpMethod 2) to the FAQ.
        val pager = main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager2
        // The pager's first child is the RecyclerView holding its pages, and a page can only be
        // tapped once it has a bound view holder.
        val pages = pager.getChildAt(0) as RecyclerView
        waitFor { pages.findViewHolderForAdapterPosition(0) != null }
        pages.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        // IS_PUB false picks the strategy list; the default of true makes a missing extra fail the
        // check.
        assertEquals(false, opened(NoticeActivity::class.java).getBooleanExtra("IS_PUB", true))
        // Jumps without animation so that page 1 is bound and can be tapped.
        pager.setCurrentItem(1, false)
        waitFor { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        opened(QuestionActivity::class.java)

        main.findViewById<View>(R.id.imageInvite).tap()
        opened(InviteActivity::class.java)
        main.findViewById<View>(R.id.tvMore).tap()
        // The notices link opens the list as announcements.
        assertEquals(true, opened(NoticeActivity::class.java).getBooleanExtra("IS_PUB", false))

        tasks.scrollToPosition(2)
        waitFor { tasks.findViewHolderForAdapterPosition(2) != null }
        tasks.findViewHolderForAdapterPosition(2)!!.itemView.tap()
        // The player gets the tapped row's adapter position as PLAY_INDEX; the -1 default shows up
        // a missing extra.
        assertEquals(2, opened(PlayerActivity::class.java).getIntExtra("PLAY_INDEX", -1))
    }
}
