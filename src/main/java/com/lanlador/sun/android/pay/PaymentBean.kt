/*
 * Moshi-mapped payment result: nullable AlipayInfo, WXPayInfo and otherPayInfo, plus tradeNo
 * defaulting to empty.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentBean {

    var alipayInfo: AlipayInfo? = null

    var otherPayInfo: String? = null

    var tradeNo: String = ""

    var wxpayInfo: WXPayInfo? = null

}
