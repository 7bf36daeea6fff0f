/*
 * Fetches one page of tasks for the stored user, filtered by task status, and delivers them to a
 * MyReceiveTaskView as OrderBean objects. Each present call starts a coroutine in a shared main
 * scope. The signed request runs on the IO dispatcher, and its failure ends in a toast. The body
 * is parsed back on the main thread.
 */
package com.lanlador.sun.android.order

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

class MyReceiveTaskPresenter(private val view: MyReceiveTaskView) {

    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    /**
     * page and status are passed to the server unchanged; the page size is fixed at 20.
     */
    fun present(page: Int, status: Int) {
        mainScope.launch {
            val response = try {
                withContext(Dispatchers.IO) {
                    // The user id and signed parameters are built inside the IO block, so that
                    // work also stays off the main thread.
                    val params = Sign.getParams(mapOf(
                        "uId" to Hawk.getUserId(),
                        "taskStatus" to status,
                        "page" to page,
                        "pageSize" to 20,
                    ))
                    Client.create().getMyReceiveTask(params)
                }
            } catch (e: Exception) {
                toast(e)
                return@launch
            }
            try {
                response.parse { json ->
                    val jsonObject = JSONObject(json)
                    val jsonArray = jsonObject.optJSONArray("data")
                    val list = mutableListOf<OrderBean>()
                    if (jsonArray != null) {
                        // The adapter is built once per response, and only when a data array
                        // exists, then reused for each element.
                        val moshi = Moshi.Builder().build()
                        val adapter = moshi.adapter(OrderBean::class.java)
                        for (i in 0 until jsonArray.length()) {
                            // Each element is turned back into text because the adapter reads JSON
                            // strings, not org.json objects; a three-element array means three
                            // fromJson calls.
                            val taskJson = jsonArray.optJSONObject(i).toString()
                            val order = adapter.fromJson(taskJson)
                            // Entries that decode to null are dropped, so the list can be shorter
                            // than the array.
                            if (order != null) {
                                list.add(order)
                            }
                        }
                    }
                    view.onSuccess(list)
                }
            } catch (e: Exception) {
                // Malformed JSON or a decoding error shows a toast, and the view gets nothing.
                toast(e)
            }
        }
    }

}
