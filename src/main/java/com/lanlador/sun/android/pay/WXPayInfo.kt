/*
 * Payment parameters parsed by Moshi's generated adapter; every field, timestamp included, is a
 * nullable string.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WXPayInfo {
    var appId: String? = null
    var nonceStr: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
