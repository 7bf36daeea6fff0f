/*
 * Loads the cash configuration and submits payment orders for a screen, then hands the parsed
 * results to a CashView. Both requests run in one coroutine scope. The signed network call runs on
 * Dispatchers.IO, and parsing and the view callback run on the main thread once withContext
 * returns. Any exception thrown while calling or parsing is only toasted, and the view gets no
 * failure callback.
 */
package com.lanlador.sun.android.cash

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.pay.OrderTradeBean
import com.lanlador.sun.android.pay.PaymentBean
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

class CashPresenter(private val view: CashView) {

    /**
     * Shared by both requests. MainScope runs on the main dispatcher with a SupervisorJob, so one
     * failed launch does not cancel the other.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    fun presentConf() {
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The only request parameter is the stored user id, which goes through
                    // Sign.getParams before the call.
                    val params = Sign.getParams(mapOf("uId" to Hawk.getUserId()))
                    Client.create().cashConf(params)
                }
                response.parse {
                    // Only the "data" object is turned into a CashConfBean, and a null result from
                    // Moshi skips the callback.
                    val data = JSONObject(it).optJSONObject("data").toString()
                    val cashConfBean = Moshi.Builder().build().adapter(CashConfBean::class.java).fromJson(data)
                    cashConfBean?.let {
                        view.onCashSuccess(it)
                    }
                }
            }catch (e: Exception){
                e.toast()
            }
        }
    }

    fun present(orderTradeBean: OrderTradeBean) {
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The whole order is serialized to JSON, and that JSON string, not a map, is
                    // what Sign.getParams receives.
                    val json = Moshi.Builder().build().adapter(OrderTradeBean::class.java).toJson(orderTradeBean)
                    Client.create().paymentProcess(Sign.getParams(json))
                }
                response.parse {
                    val optJSONObject = JSONObject(it).optJSONObject("data")
                    // Unlike presentConf, this checks for a missing "data" object and ends without
                    // any callback if there is none.
                    if (optJSONObject!=null){
                        val data = optJSONObject.toString()
                        val paymentBean = Moshi.Builder().build().adapter(PaymentBean::class.java).fromJson(data)
                        paymentBean?.let {
                            // The payMethod of the submitted order is passed along with the parsed
                            // result.
                            view.onPaymentSuccess(it, orderTradeBean.payMethod)
                        }
                    }
                }
            }catch (e: Exception){
                e.toast()
            }
        }
    }
}
