/*
 * Mutable Moshi-mapped record of one income entry: amount, mobile, description, time and type
 * code.
 */
package com.lanlador.sun.android.income

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BaobiIncomeBean {
    var changeNum: Int = 0
    var mobile: String? = null
    var tradeDesc: String? = null
    var tradeTime: String? = null
    var tradeType: Int = 0
}
