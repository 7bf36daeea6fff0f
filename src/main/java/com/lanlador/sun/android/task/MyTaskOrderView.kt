/*
 * Callbacks the presenter uses to deliver list, cancellation and failure results.
 */
package com.lanlador.sun.android.task

interface MyTaskOrderView {
    fun onSuccess(data: MutableList<MyPubTaskBean>)

    fun onFailure()

    fun onCancelSuccess()
}
