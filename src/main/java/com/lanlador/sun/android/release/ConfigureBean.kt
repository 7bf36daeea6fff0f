/*
 * Holds a list of operations, a minimum publish count and a platform fee ratio kept as a string.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfigureBean {
    var list = mutableListOf<OperationBean>()// 操作列表
    var minPubNum = 0 // 最小发布量
    var ratio: String = "0.000" // 平台手续费抽成
}
