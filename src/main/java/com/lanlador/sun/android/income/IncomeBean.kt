/*
 * One income response: the record list plus the reward and share totals.
 */
package com.lanlador.sun.android.income

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IncomeBean {
    var list: MutableList<BaobiIncomeBean>? = null
    var totalReward: Int = 0
    var totalShare: Int = 0
}
