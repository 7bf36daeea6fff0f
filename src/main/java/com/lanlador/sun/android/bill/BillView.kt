/*
 * Callbacks through which BillPresenter delivers a bill total and a page of items.
 */
package com.lanlador.sun.android.bill

interface BillView {
    fun onTotalBillSuccess(totalAmount: String)
    fun onBillList(list: MutableList<BillItemBean>)
}
