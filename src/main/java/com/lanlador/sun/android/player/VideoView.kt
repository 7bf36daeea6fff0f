/*
 * Each method carries plain task data or none, so an implementer needs nothing from the request
 * code; onStartTask also receives a comment count.
 */
package com.lanlador.sun.android.player

import com.lanlador.sun.android.main.home.DouyinTaskBean

/**
 * Callbacks that VideoCoroutines uses to deliver task pages, task starts, commits and bindings.
 */
interface VideoView {
    fun onVideoSuccess(list: MutableList<DouyinTaskBean>)
    fun onStartTask(douyinTaskBean: DouyinTaskBean, comments: Int)
    fun onDouyinTaskSuccess()
    fun onBindSuccess(douyinTaskBean: DouyinTaskBean)
    fun onFinally()
}
