/*
 * Callbacks that CashPresenter uses to deliver parsed configuration and payment results.
 */
package com.lanlador.sun.android.cash

import com.lanlador.sun.android.pay.PaymentBean

interface CashView {
    fun onCashSuccess(cashConfBean: CashConfBean)
    fun onPaymentSuccess(bean: PaymentBean, payMethod: Int)
}
