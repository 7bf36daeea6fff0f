/*
 * Sends an order to the payment endpoint and hands the decoded PaymentBean to the view. present
 * serializes the OrderTradeBean, signs it, runs the request on the IO dispatcher, then decodes the
 * response's data object back on the main scope. Any exception becomes a toast, and onFinally runs
 * after every attempt.
 */
package com.lanlador.sun.android.pay

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PaymentPresenter(private val view: PaymentView) {

    /**
     * View callbacks run on the main dispatcher, and cancel() stops everything launched in this
     * scope.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    fun present(orderTradeBean: OrderTradeBean) {

        mainScope.launch {

            try {

                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(OrderTradeBean::class.java)
                val orderTrade = adapter.toJson(orderTradeBean)

                val response = withContext(Dispatchers.IO) {
                    Client.create().paymentProcess(Sign.getParams(orderTrade))
                }

                response.parse {
                    // With no data object, or a null decode, onPaymentSuccess is skipped, but
                    // onFinally still runs.
                    JSONObject(it).optJSONObject("data")?.let { data ->
                        val paymentAdapter = Moshi.Builder().build().adapter(PaymentBean::class.java)
                        paymentAdapter.fromJson(data.toString())?.let { bean ->
                            view.onPaymentSuccess(bean, orderTradeBean.payMethod)
                        }
                    }
                }

            } catch (e: Exception) {
                toast(e)
            } finally {
                view.onFinally()
            }
        }
    }
}
