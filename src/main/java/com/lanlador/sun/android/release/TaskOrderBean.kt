/*
 * A serializable order record; each field keeps its default when the JSON leaves its key out.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class TaskOrderBean : Serializable {
    var biNum: Int = 0
    var taskAmount: String = "0.000"
    var taskId: String = ""
    var tradeBiNum: Int = 0
    var tradeNo: String = ""
}
