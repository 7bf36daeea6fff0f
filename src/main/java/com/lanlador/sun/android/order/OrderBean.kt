/*
 * Holds one order record read from JSON by OrderBeanJsonAdapter; any field missing from the input
 * keeps its zero or null default.
 */
package com.lanlador.sun.android.order

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderBean {
    var auditStatus: Int = 0
    var coverPhoto: String? = null
    var desc: String? = null
    var sellBi: Int = 0
    var taskOpt: String? = null
    var auditTime: String? = null
    var tradeBiNum: Int = 0
}
