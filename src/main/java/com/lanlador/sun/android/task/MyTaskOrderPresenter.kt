/*
 * Fetches one page of the current user's published tasks by status and cancels a task order,
 * reporting each outcome to a MyTaskOrderView. Each call signs its parameters, runs the request on
 * the IO dispatcher, then parses and calls the view back in the shared MainScope. Calling cancel()
 * ends that scope, so pending requests stop before reaching the view. Any exception becomes a
 * toast plus view.onFailure().
 */
package com.lanlador.sun.android.task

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

class MyTaskOrderPresenter(private val view: MyTaskOrderView) {
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    fun present(page: Int, status: Int) {
        mainScope.launch {
            try {
                // Only the signing and network call run on IO; parsing and view callbacks resume
                // in mainScope, which uses the main dispatcher.
                val response = withContext(Dispatchers.IO) {
                    // Pages hold 20 items, so page 3 asks the server for items 41 to 60.
                    val params = Sign.getParams(
                        mapOf(
                            "uId" to Hawk.getUserId(),
                            "taskStatus" to status,
                            "page" to page,
                            "pageSize" to 20
                        )
                    )
                    Client.create().getMyPubTask(params)
                }
                response.parse {
                    val result = JSONObject(it)
                    val array = result.optJSONArray("data")
                    val data = mutableListOf<MyPubTaskBean>()
                    // If "data" is absent or not an array, an empty list still goes to onSuccess.
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val itemObject = array.optJSONObject(i)

                            // Each element is turned back into JSON text and decoded separately,
                            // and null decodes are skipped.
                            val bean = Moshi.Builder().build()
                                .adapter(MyPubTaskBean::class.java).fromJson(itemObject.toString())
                            if (bean != null) {
                                data.add(bean)
                            }
                        }
                    }
                    view.onSuccess(data)
                }
            } catch (e: Exception) {
                toast(e)
                view.onFailure()
            }
        }
    }

    fun presentCancelOrder(taskId: String) {
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val params = Sign.getParams(
                        mapOf(
                            "taskId" to taskId,
                            "uId" to Hawk.getUserId()
                        )
                    )
                    Client.create().cancelOrder(params)
                }
                // The cancel response body is not inspected; onCancelSuccess fires once parse runs
                // this block.
                response.parse {
                    view.onCancelSuccess()
                }
            } catch (e: Exception) {
                toast(e)
                view.onFailure()
            }
        }
    }
}
