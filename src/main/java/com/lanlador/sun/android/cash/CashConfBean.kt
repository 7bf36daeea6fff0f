/*
 * Cash configuration read from JSON through a Moshi-generated adapter. CashActivity turns it into
 * labels and amount options.
 */
package com.lanlador.sun.android.cash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CashConfBean {
    //汇率
    var ratio: String = ""

    //剩余 bi
    var biNum = 0

    //可提现金额
    var balance: String = "0.00"

    //累积快币
    var totalBi = 0

    //累积收益
    var totalAmount: String = "0.00"

    //开始时间
    var startTime: String = ""

    //结束时间
    var endTime: String = ""
    /**
     * Each entry is an amount string offered as one option, and the first entry is preselected.
     */
    var list: MutableList<String> = ArrayList()
    var descList: MutableList<DescBean> = ArrayList()
}
