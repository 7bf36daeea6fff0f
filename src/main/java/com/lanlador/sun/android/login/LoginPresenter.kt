package com.lanlador.sun.android.login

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

class LoginPresenter(val view: LoginView) {

    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    fun presentLogin(mobile: String, msgCode: String) {
        mainScope.launch {
            try {
                // The network call runs on IO, and the result returns to the main scope, so view
                // callbacks run on the UI thread.
                val response = withContext(Dispatchers.IO) {
                    val client = Client.create()
                    val map = mapOf("mobile" to mobile, "code" to msgCode)
                    client.login(Sign.getParams(map))
                }
                response.parse {
                    // Success requires a non-empty data.uid in the response; the id is saved before
                    // the view navigates away. Without one the view is told of the failure.
                    JSONObject(it).optJSONObject("data")?.optString("uid")?.takeIf { uid -> uid.isNotEmpty() }?.let { uid ->
                        Hawk.putUserId(uid)
                        view.onLoginSuccess()
                    } ?: view.onFailure()
                }
            } catch (e: Exception) {
                // Any error is toasted and reported so the activity can hide its loading dialog.
                e.toast()
                view.onFailure()
            }
        }
    }

    fun presentCode(mobile: String) {
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val client = Client.create()
                    val map = mapOf("mobile" to mobile)
                    client.getCode(Sign.getParams(map))
                }
                response.parse {
                    view.onCodeSuccess()
                }
            } catch (e: Exception) {
                e.toast()
                view.onFailure()
            }
        }
    }
}
