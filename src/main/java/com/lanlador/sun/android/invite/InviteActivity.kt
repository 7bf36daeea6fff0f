/*
 * Shows the user's invite stats and explanation text, fetched once in initObject, and opens the
 * reward, poster and friend screens. The request runs on the IO dispatcher. Back on the main
 * thread, the fields of "data" are stored and written into the views. setListener passes those
 * stored fields as extras, so a tap before the response arrives sends the initial 0 or empty
 * values. onDestroy cancels mainScope so the response cannot touch the views of a finished
 * activity.
 */
package com.lanlador.sun.android.invite

import android.content.Intent
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.friend.FriendActivity
import com.lanlador.sun.android.poster.PosterActivity
import com.lanlador.sun.android.reward.RewardActivity
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.activity_invite.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class InviteActivity: BaseActivity() {
    /**
     * These fields keep the last response's values, which the click handlers read later.
     */
    var inviteNum = 0
    var rewardRatio = 0
    var totalReward = 0
    var invitationImg = ""
    var invitationUrl = ""
    private val mainScope = MainScope()
    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    override fun setStatusBar() {
        // The toolbar is 44dp plus the status bar height, and its top padding pushes its content
        // below the status bar.
        toolbar.layoutParams.height = 44.dp + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(),0,0)
    }

    override fun initObject() {
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO){
                    val api = Client.create()
                    api.inviteInfo(Sign.getParams(
                        mapOf("uId" to Hawk.getUserId())
                    ))
                }
                response.parse {json->
                    JSONObject(json).optJSONObject("data")?.let {
                        inviteNum = it.optInt("invitationNum")
                        rewardRatio = it.optInt("rewardRatio")
                        // totalReward is read from the "totalInvitation" key.
                        totalReward = it.optInt("totalInvitation")
                        invitationUrl = it.optString("invitationUrl")
                        invitationImg = it.optString("invitationImg")


                        // Each list item's "content" is added with a newline, so two items "a" and
                        // "b" give "a\nb\n", ending in a newline.
                        val explain = StringBuffer()
                        val list = it.optJSONArray("list")
                        // If there is no "list", the explanation is left empty.
                        if (list != null){
                        for (i in 0 until list.length()){
                            explain.append(list.optJSONObject(i).optString("content")).append("\n")
                        }
                        }
                        tvExplain.text = explain.toString()
                        tvInviteNum.text =   "$inviteNum 人"
                        tvInviteBi.text = totalReward.toString()
                        // For example, a rewardRatio of 15 shows "我的当前分佣：15%".
                        tvRewardRatio.text = "我的当前分佣："+rewardRatio+"%"
                    }
                }
            } catch (e:Exception){
                e.toast()
            }
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        tvReward.click {
            startActivity(Intent(this,RewardActivity::class.java).apply {
                // RATIO and NUMBER carry the values from the last response, or 0 if it has not
                // arrived.
                putExtra("RATIO",rewardRatio)
                putExtra("NUMBER",inviteNum)
            })
        }
        tvInvite.click {
            startActivity(Intent(this,PosterActivity::class.java).apply {
                putExtra("POSTER_IMAGE",invitationImg)
                putExtra("QR_CODE_IMAGE",invitationUrl)
            })
        }
        tvFriend.click { startActivity(Intent(this,FriendActivity::class.java)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any request still running, so its callback cannot set views after
        // destruction.
        mainScope.cancel()
    }
}
