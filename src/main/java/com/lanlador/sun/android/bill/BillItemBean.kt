/*
 * One bill row parsed by Moshi: amount, payment method, status code and trade time for display.
 */
package com.lanlador.sun.android.bill

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BillItemBean  {
    var tradeAmount: String = "0"
    var payMethod: String? = ""
    /**交易状态 1-审核中 2-已完成 3-失败*/
    var tradeStatus: Int = 0
    var tradeTime: String? = null
}
