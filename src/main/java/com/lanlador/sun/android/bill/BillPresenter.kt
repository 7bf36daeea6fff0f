/*
 * Fetches one page of bill records and delivers it to a BillView. present sends a signed request
 * with the user id, page, a fixed page size of 20 and the trade type. It then parses the
 * response's "data" object into a BillBean with Moshi. Any exception that reaches the catch is
 * shown with toast.
 */
package com.lanlador.sun.android.bill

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

class BillPresenter(private val view: BillView) {
    /**
     * MainScope runs on the main dispatcher, so view callbacks happen on the UI thread.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    fun present(page: Int, tradeType: Int) {
        mainScope.launch {
            try {
                // Only the network call runs on IO, and the result comes back to the main scope.
                val result = withContext(Dispatchers.IO) {
                    val service = Client.create()
                    val map = mapOf(
                        "uId" to Hawk.getUserId(),
                        "page" to page,
                        "pageSize" to 20,
                        "tradeType" to tradeType
                    )
                    service.getBill(Sign.getParams(map))
                }
                result.parse {
                    // optJSONObject gives null when "data" is missing or is not an object, and
                    // then the view gets no callback.
                    val data = JSONObject(it).optJSONObject("data")
                    val json = data?.toString()
                    val bean = if (json == null) null else Moshi.Builder().build().adapter(
                        BillBean::class.java
                    ).fromJson(json)
                    print("BILL", bean.toString())

                    // Only the first page reports the total, while every page reports its list,
                    // which is empty if the list is null.
                    bean?.let { billBean ->
                        if (page == 1) view.onTotalBillSuccess(billBean.totalAmount)
                        view.onBillList(billBean.list ?: arrayListOf())
                    }
                }
            } catch (e: Exception) {
                toast(e)
            }
        }
    }
}
