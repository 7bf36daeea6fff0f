/*
 * Shows the user's current Douyin binding and lets them submit a new profile link. Setup fills the
 * labels from the launching intent's extras. The bind button checks the typed link and starts a
 * request on the activity's coroutine scope. The request runs on the IO dispatcher, and its
 * response rewrites the same labels on the main thread. Destroying the activity cancels that
 * scope.
 */
package com.lanlador.sun.android.douyin.bind

import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast

import java.net.URLDecoder

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindDouyinActivity : BaseActivity() {
    /**
     * Owns every coroutine started by bindDouyin; it is cancelled in onDestroy so a late response
     * cannot update views of a finished activity.
     */
    private val mainScope = MainScope()

    override fun setStatusBar() {
        // Extends the toolbar by the status bar height and pads its top by the same amount, so its
        // 44dp content sits below the status bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = 44.dp + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        intent.getStringExtra("DOUYIN_URL").also {
            // TextUtils.isEmpty treats a missing extra (null) the same as an empty string, so both
            // show the unbound message.
            if (!TextUtils.isEmpty(it)) {
                val dyName = intent.getStringExtra("DOUYIN_NAME")
                findViewById<TextView>(R.id.tvCurrentDouyinUrl)
                    .text = Html.fromHtml("<font color='#000000'>个人中心链接：</font>$it")
                findViewById<TextView>(R.id.tvCurrentDouyinName)
                    .text = Html.fromHtml("<font color='#000000'>抖音昵称：</font>${URLDecoder.decode(dyName, "utf-8")}")
            } else {
                findViewById<TextView>(R.id.tvCurrentDouyinUrl)
                    .text = "未绑定抖音账号"
            }
        }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tvBindDouyin).click {
            val douyinUrl = findViewById<EditText>(R.id.editDouyinUrl).text.toString()
            // An empty field shows a prompt; non-empty text without "v.douyin.com" does nothing.
            if (TextUtils.isEmpty(douyinUrl))
                "复制新的抖音个人中心链接".toast()
            else if (douyinUrl.contains("v.douyin.com"))
                bindDouyin(douyinUrl)
        }
    }

    private fun bindDouyin(douyinUrl: String) {
        mainScope.launch {
            try {
                // The client call runs off the main thread; only the parsed result touches views.
                val response = withContext(Dispatchers.IO) {
                    val api = Client.create()
                    // Sign.getParams receives the user id and the new link as a map.
                    val params = Sign.getParams(
                        mapOf(
                            "uId" to Hawk.getUserId(),
                            "dyUserUrl" to douyinUrl
                        )
                    )
                    return@withContext api.bindDouyin(params)
                }
                response.parse {
                    val data = JSONObject(it).optJSONObject("data")
                    val name = data?.optString("dyName")
                    val url = data?.optString("dyUserUrl")
                    findViewById<TextView>(R.id.tvCurrentDouyinUrl).text = url
                    findViewById<TextView>(R.id.tvCurrentDouyinName).text = name
                    findViewById<TextView>(R.id.tvCurrentDouyinUrl)
                        .text = Html.fromHtml("<font color='#000000'>个人中心链接：</font>$url")
                    findViewById<TextView>(R.id.tvCurrentDouyinName)
                        .text = Html.fromHtml("<font color='#000000'>抖音昵称：</font>${URLDecoder.decode(name, "utf-8")}")
                    "修改成功".toast()
                }
            } catch (e: Exception) {
                e.toast()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_douyin

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
