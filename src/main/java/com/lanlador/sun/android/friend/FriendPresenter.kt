/*
 * Fetches one page of the current user's invited friends and turns the JSON into FriendBean
 * objects for the view. Each request is launched on the main scope and switches to the IO
 * dispatcher only for the network call, so the view's callbacks run on the main thread. Any
 * exception becomes a toast followed by onFailure.
 */
package com.lanlador.sun.android.friend

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FriendPresenter(val view: FriendView) {
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    fun present(page: Int) {
        mainScope.launch {
            try {
                val body = withContext(Dispatchers.IO) {
                    // The signed parameters carry the user id, the requested page and a fixed page
                    // size of 20.
                    Client.create().inviteUserList(Sign.getParams(mapOf("uId" to Hawk.getUserId(), "page" to page, "pageSize" to 20)))
                }
                body.parse {
                    // A missing data array gives an empty list, which the activity reads as the
                    // end of data after the first page.
                    val jsonArray = JSONObject(it).optJSONArray("data")
                    val list = mutableListOf<FriendBean>()
                    if (jsonArray != null) {
                        val count = jsonArray.length()
                        for (index in 0 until count) {
                            val friend = FriendBean()
                            val item = jsonArray.optJSONObject(index)
                            // optString gives a default string for absent keys, so these fields
                            // are filled even when the server omits them.
                            friend.mobile = item.optString("mobile")
                            friend.wxNickName = item.optString("wxNickName")
                            friend.wxHeadImg = item.optString("wxHeadImg")
                            friend.createTime = item.optString("createTime")
                            list.add(friend)
                        }
                    }
                    view.onFriendSuccess(list)
                }
            } catch (e: Exception) {
                toast(e)
                view.onFailure()
            }
        }
    }
}
