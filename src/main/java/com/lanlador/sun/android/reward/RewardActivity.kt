/*
 * Shows the invite-reward screen: it reads the commission ratio and invite count from the
 * launching intent, shows both in labels, then loads the reward rule list from the server and
 * passes it to RewardAdapter. The coroutine scope is created in initObject and cancelled in
 * onDestroy, so a request that is still running stops when the screen closes.
 */
package com.lanlador.sun.android.reward

import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class RewardActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_reward

    private var rewardRatio: Int = 0
    private var inviteNum: Int = 0
    private var mainScope: CoroutineScope? = null
    private var rewardAdapter: RewardAdapter? = null

    override fun setStatusBar() {
        // The toolbar is made taller by the status bar height, and top padding of the same amount
        // pushes its content below the bar, so 44dp stays usable.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = getDp(44) + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        // A missing extra defaults to 0, so the labels then show 0% and 0 invited.
        rewardRatio = intent.getIntExtra("RATIO", 0)
        inviteNum = intent.getIntExtra("NUMBER", 0)
        findViewById<TextView>(R.id.tvRatio).text = "当前分佣比例：$rewardRatio%"
        findViewById<TextView>(R.id.tvNum).text = "已邀请：${inviteNum}人"
        mainScope = MainScope()
        rewardAdapter = RewardAdapter()
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager =
            LinearLayoutManager(recycler.context)
        // The adapter is attached before the request starts, so the list stays empty until refresh
        // is called.
        recycler.adapter = rewardAdapter
        // Load the reward rules on the IO dispatcher, then fill the list
        mainScope?.launch {
            try {
                // MainScope runs on the main dispatcher, so only the call itself moves to IO, and
                // parse, refresh and toast run back on the UI thread.
                withContext(Dispatchers.IO) {
                    Client.create().inviteRewardInfo(Sign.emptyParams())
                }.parse {
                    // If "data" is missing or is not an array, the list is not refreshed. A
                    // missing field becomes 0 or an empty string, and an element that is not an
                    // object throws.
                    JSONObject(it).optJSONArray("data")?.let { array ->
                        val list = mutableListOf<RewardRuleBean>()
                        for (i in 0 until array.length()) {
                            val bean = RewardRuleBean()
                            val jsonObject = array.getJSONObject(i)
                            bean.rewardLevel = jsonObject.optInt("rewardLevel")
                            bean.rewardRatio = jsonObject.optInt("rewardRatio")
                            bean.invitationDesc = jsonObject.optString("invitationDesc")
                            bean.levelImg = jsonObject.optString("levelImg")
                            list.add(bean)
                        }
                        rewardAdapter?.refresh(list)
                    }
                }
            } catch (e: Exception) {
                // Network, parsing and JSON errors all end here and are reported with a toast
                // instead of crashing the screen.
                e.toast()
            }
        }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope?.cancel()
    }
}
