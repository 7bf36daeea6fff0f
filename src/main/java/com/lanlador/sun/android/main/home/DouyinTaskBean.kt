package com.lanlador.sun.android.main.home

import com.squareup.moshi.JsonClass

/**
 * taskId is non-null and falls back to an empty string when the key is absent.
 */
@JsonClass(generateAdapter = true)
class DouyinTaskBean {
    // 封面地址
    var coverPhoto: String? = null

    // 已经完成的数量
    var finishNum: Int = 0

    // 是否完成
    var isCompleted: Boolean = false

    // 播放地址
    var playUrl: String? = null

    // 分发销售数量
    var sellBi: Int = 0

    // 参与任务数量
    var taskNum: Int = 0

    // 参与任务类型
    var taskOpt: String? = null

    // 参与任务具体参数
    var taskTarget: String? = null

    // 任务 Id
    var taskId: String = ""
}
