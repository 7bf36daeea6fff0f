/*
 * Holds one published task record in mutable fields whose defaults (0, "0", "" or null) stay in
 * place for any key that MyPubTaskBeanJsonAdapter does not find in the JSON.
 */
package com.lanlador.sun.android.task

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyPubTaskBean {
    var coverPhoto: String? = null
    var finishNum: Int = 0
    var playUrl: String? = null
    var taskAmount: String = "0"
    var taskId: String = ""
    var taskNum: Int = 0
    var taskOpt: String? = null
    var taskPrice: String = "0"
    var taskStatus: Int = 0
    var taskTarget: String? = null
    var tradeBiNum: Int = 0
    var tradeNo: String = ""
    var upTime: String? = null
}
