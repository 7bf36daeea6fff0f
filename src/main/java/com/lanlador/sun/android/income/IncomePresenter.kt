/*
 * Loads one page of income records off the main thread and passes them to an IncomeView. present
 * sends the request on the IO dispatcher, then, back in mainScope, decodes the response's "data"
 * object into an IncomeBean with Moshi and calls the view. The totals go out only for page 1,
 * while the list goes out for every page. All requests run in mainScope, which cancel ends.
 */
package com.lanlador.sun.android.income

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IncomePresenter(val view:IncomeView) {
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    fun present(page:Int){
        mainScope.launch {
            try {
                // The request runs on IO, and its result comes back to the main scope, so the view
                // callbacks below run there too.
                val response = withContext(Dispatchers.IO){
                    val api = Client.create()
                    // Page size is fixed at 20; page is sent as given, with no range check.
                    api.baobiTradeList(Sign.getParams(
                        mapOf(
                            "uId" to Hawk.getUserId(),
                            "page" to page,
                            "pageSize" to 20
                        )
                    ))
                }
                response.parse {json->
                    val data = JSONObject(json).optJSONObject("data")
                    // If "data" is missing, income stays null and neither view callback is called.
                    val income = data?.toString()?.let {
                        Moshi.Builder().build().adapter(IncomeBean::class.java).fromJson(it)
                    }
                    print("INCOME",income.toString())
                    income?.let {
                        if (page == 1) { //如果是第一页
                            view.onTotalIncomeSuccess(it.totalShare,it.totalReward)
                        }
                        // A null list becomes an empty one, so the view always gets a list.
                        view.onIncomeList(it.list?: arrayListOf())
                    }
                }
            } catch (e:Exception){
                e.toast()
            }
        }
    }
}
