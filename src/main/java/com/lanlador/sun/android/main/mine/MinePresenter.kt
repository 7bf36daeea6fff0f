/*
 * Loads the current user's profile for a MineView. present starts a coroutine in a main-thread
 * scope, makes the signed getUser request on Dispatchers.IO, then on the main thread lets parse
 * hand over the response text. Moshi decodes that text's data object into a UserBean. Exceptions
 * are shown with toast instead of reaching the view.
 */
package com.lanlador.sun.android.main.mine

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MinePresenter(private val mineView: MineView) {
    
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    
    fun present() {
        mainScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    val apiService = Client.create()
                    val params = Sign.getParams(mapOf("uId" to Hawk.getUserId()))
                    apiService.getUser(params)
                }
                result.parse {
                    val mJsonObject = JSONObject(it)
                    val data = mJsonObject.optJSONObject("data")
                    val adapter = Moshi.Builder().build().adapter(UserBean::class.java)
                    // optJSONObject gives null when data is missing or not an object; the view is
                    // then still called, with null.
                    val userBean = data?.let { adapter.fromJson(it.toString()) }
                    mineView.onSuccess(userBean)
                }
            } catch (e: Exception) {
                // The view is not told of failures, so it keeps what it showed before.
                e.toast()
            }
        }
    }
}
