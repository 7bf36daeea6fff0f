/*
 * Callback through which a screen receives one parsed page of orders.
 */
package com.lanlador.sun.android.order

interface MyReceiveTaskView {

    fun onSuccess(list: MutableList<OrderBean>)

}
