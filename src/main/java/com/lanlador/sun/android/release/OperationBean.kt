/*
 * Holds one operation's coin amount, sell price, operation type and order price, with the prices
 * kept as strings.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OperationBean {
    var sellBi = 0 // 卖币量
    var sellPrice: String = "0.00" // 卖币价格
    var taskOpt = "" // 操作类型
    var taskPrice: String = "0.00" // 接单价格
}
