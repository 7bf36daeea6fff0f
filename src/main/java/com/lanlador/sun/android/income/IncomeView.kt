/*
 * Callbacks from IncomePresenter: the page-one totals and each page's records.
 */
package com.lanlador.sun.android.income

interface IncomeView {
    fun onTotalIncomeSuccess(totalShare:Int,totalReward:Int)
    fun onIncomeList(list:MutableList<BaobiIncomeBean>)
}
