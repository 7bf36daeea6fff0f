package com.lanlador.sun.android.release

/**
 * Callback the presenter uses to deliver the task order after a successful publish.
 */
interface PublicView {
    fun onPubSuccess(taskOrderBean: TaskOrderBean)
}
