/*
 * Opens the vertical player at index 2, with every media source reporting a 60 s length. It takes
 * a task through the whole flow: the tutorial dialog, pausing and resuming by tap, binding Douyin
 * before the first task, then committing it and waiting for review. The task on page 3 starts at
 * once because the user is now bound. Scrolling to the last page then asks for more. row returns a
 * page's view only while it is bound, so each step waits for it.
 */
package com.lanlador.sun.android.player

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.dialog.BindDouyinDialog
import com.lanlador.sun.android.dialog.DouyinTaskDialog
import com.lanlador.sun.android.dialog.TutorialsDialog
import com.lanlador.sun.android.tools.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

class PlayerTest : AppTest() {
    @Test
    fun playsBindsStartsAndCommitsATask() {
        val uid = loginAs("13911114444")
        // Set so that opening the player shows the tutorial dialog.
        Hawk.putTutorials(true)
        // Every media source reports a length of 60000 ms, so the shadow player can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val player = open(PlayerActivity::class.java, Intent().putExtra("PLAY_INDEX", 2)).get()
        val pager = player.findViewById<ViewPager2>(R.id.playPager)
        val rows = pager.getChildAt(0) as RecyclerView
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)?.itemView
        waitFor { row(2) != null }
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.orientation)
        // Twelve pages, so index 11, used at the end, is the last one.
        assertEquals(12, pager.adapter!!.itemCount)
        assertEquals(2, pager.currentItem)
        val task = server.store.tasks["20010"]!!
        // The coin label is + followed by the task's coins.
        assertEquals("+${task.coins}", row(2)!!.findViewById<TextView>(R.id.tvBaobiNum).text.toString())

        // The tutorial can be agreed to after its 3 s countdown; then it is not asked again.
        val tutorial = ShadowDialog.getLatestDialog() as TutorialsDialog
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        tutorial.findViewById<View>(R.id.tvArgee).tap()
        assertFalse(tutorial.isShowing)
        assertFalse(Hawk.getTutorials())
        // After agreeing, the scroll hint image is visible.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.imageScrollBg).visibility)

        val video = row(2)!!.findViewById<PlayerVideo>(R.id.videoPlayer)
        waitFor { video.isPlaying }
        // One tap pauses the video and the next resumes it.
        video.tap()
        assertFalse(video.isPlaying)
        video.tap()
        waitFor { video.isPlaying }

        // Not bound yet: the bind dialog comes first, then the task starts and Douyin opens at it.
        row(2)!!.findViewById<View>(R.id.linearComplete).tap()
        val bind = ShadowDialog.getLatestDialog() as BindDouyinDialog
        bind.findViewById<EditText>(R.id.editDouyinUserUrl).setText("https://v.douyin.com/me1/")
        bind.findViewById<View>(R.id.tvBindDouyin).tap()
        waitFor { ShadowDialog.getLatestDialog() is DouyinTaskDialog }
        assertEquals(1, server.store.users[uid]!!.isDybind)
        val douyin = nextStarted(player)!!
        // The task intent targets the Douyin app package, with the task's link as its data.
        assertEquals("com.ss.android.ugc.aweme", douyin.`package`)
        assertEquals(task.link, douyin.dataString)

        // Confirming commits the task: the server stores it and credits the coins, and the row awaits review.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imageSure).tap()
        // A balance equal to one task's coins shows this single commit was credited.
        waitFor { server.store.users[uid]!!.coins == task.coins }
        waitFor { row(2)?.findViewById<TextView>(R.id.tvStatus)?.text == "待审核" }

        // Bound now: "go complete" starts the next task at once; its commit is stored and the row awaits review.
        pager.setCurrentItem(3, false)
        waitFor { row(3) != null }
        row(3)!!.findViewById<View>(R.id.linearComplete).tap()
        waitFor { ShadowDialog.getLatestDialog().let { it is DouyinTaskDialog && it.isShowing } }
        // Page 3 holds task 20009, whose link the started intent must carry.
        assertEquals(server.store.tasks["20009"]!!.link, nextStarted(player)!!.dataString)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imageSure).tap()
        waitFor { server.store.commits.size == 2 }
        // Both commits are stored with status 1.
        assertEquals(listOf(1, 1), server.store.commits.map { it.status })
        waitFor { row(3)?.findViewById<TextView>(R.id.tvStatus)?.text == "待审核" }

        // Reaching the last page asks for the next one; the stand-in has no more.
        pager.setCurrentItem(11, false)
        waitFor { lastToast() == player.getString(R.string.no_more_data) }
    }
}
