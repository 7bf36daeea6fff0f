/*
 * Seeds one referral commission and opens the invite screen, then follows each of its links in
 * turn: reward levels, friends and the poster. The reward and friend screens are opened with the
 * intents the invite screen started, so they get its extras. The poster intent is only inspected,
 * never launched.
 */
package com.lanlador.sun.android.invite

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.friend.FriendActivity
import com.lanlador.sun.android.poster.PosterActivity
import com.lanlador.sun.android.reward.RewardActivity
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import com.lanlador.sun.android.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.server.CoinRecord

/** Invitation numbers and rules, then reward levels, friends and the poster. */
class InviteTest : AppTest() {
    @Test
    fun showsNumbersAndOpensLevelsFriendsAndPoster() {
        val uid = loginAs("13800000001")
        // A single type-2 record of 6 is what makes the screen count one invited friend and 6
        // coins earned from that friend.
        server.store.coinRecords += CoinRecord(uid, 2, 6, "好友完成任务分佣", "138****0002")
        val invite = open(InviteActivity::class.java).get()
        waitFor { invite.text(R.id.tvInviteNum) == "1 人" }
        assertEquals("6", invite.text(R.id.tvInviteBi))
        // With one invitee the ratio is the 10% base level; the levels list below shows that 15%
        // needs 5 invitees.
        assertEquals("我的当前分佣：10%", invite.text(R.id.tvRewardRatio))
        assertTrue(invite.text(R.id.tvExplain).startsWith("1. 好友通过你的邀请链接注册即成为你的好友。\n2."))

        invite.findViewById<View>(R.id.tvReward).tap()
        val reward = open(RewardActivity::class.java, nextStarted(invite)!!).get()
        assertEquals(listOf("当前分佣比例：10%", "已邀请：1人"), listOf(reward.text(R.id.tvRatio), reward.text(R.id.tvNum)))
        val levels = reward.findViewById<RecyclerView>(R.id.recycler)
        waitFor { levels.rows == 3 }
        // Row 1 is the second level in the list.
        assertEquals(listOf("白银推广员：邀请5人起", "15%"), listOf(levels.row(1).text(R.id.tvVip), levels.row(1).text(R.id.tvValue)))

        invite.findViewById<View>(R.id.tvFriend).tap()
        val friends = open(FriendActivity::class.java, nextStarted(invite)!!).get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { friends.rows == 1 }
        assertEquals("138****0002", friends.row(0).text(R.id.tvMobile))

        invite.findViewById<View>(R.id.tvInvite).tap()
        val poster = nextStarted(invite)!!
        assertEquals(PosterActivity::class.java.name, poster.component!!.className)
        // Both image URLs are built on the server's base URL, and the QR link carries the user's
        // uid as its code.
        assertEquals("${server.url}/invite?code=$uid", poster.getStringExtra("QR_CODE_IMAGE"))
        assertEquals("${server.url}/static/poster.png", poster.getStringExtra("POSTER_IMAGE"))
    }
}
