/*
 * Loads either notices or strategy entries from the server and hands them to a NoticeView as a
 * list of title and content beans. Each present call launches a coroutine in one shared main
 * scope. The request runs on the IO dispatcher, and its failure ends in a toast. Parsing and the
 * view callback then run back on the main thread.
 */
package com.lanlador.sun.android.notice

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NoticePresenter(private val view: NoticeView) {

    /**
     * Every present call shares this scope, so one cancel stops all running requests.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    /**
     * True requests notices and false requests strategy, both with empty signed parameters and the
     * same parsing; two calls give two independent requests whose results may arrive in either
     * order.
     */
    fun present(isPub: Boolean) {
        mainScope.launch {
            val response = try {
                withContext(Dispatchers.IO) {
                    if (isPub) {
                        Client.create().getNotices(Sign.emptyParams())
                    } else {
                        Client.create().getStrategy(Sign.emptyParams())
                    }
                }
            } catch (e: Exception) {
                toast(e)
                return@launch
            }
            try {
                response.parse { json ->
                    val jsonObject = JSONObject(json)
                    // optJSONArray gives null when "data" is absent or not an array, so the view
                    // then receives an empty list rather than an error.
                    val jsonArray = jsonObject.optJSONArray("data")
                    val list = mutableListOf<NoticeBean>()
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.optJSONObject(i)
                            val bean = NoticeBean()
                            // optString yields an empty string for an absent key.
                            bean.title = item.optString("title")
                            bean.content = item.optString("content")
                            list.add(bean)
                        }
                    }
                    view.onNoticeSuccess(list)
                }
            } catch (e: Exception) {
                toast(e)
            }
        }
    }

}
