/*
 * Callbacks PaymentPresenter uses to report a payment result and completion.
 */
package com.lanlador.sun.android.pay

interface PaymentView {

    fun onPaymentSuccess(paymentBean: PaymentBean, payMethod: Int)

    fun onFinally() {}
}
