/*
 * Shows a task order's amount and coin count, lets the user pick kuaibi or WeChat payment, and
 * submits an OrderTradeBean built from that order. initObject reads the order from the intent and
 * asks MinePresenter for the user's balance. The submit click sends the trade through
 * PaymentPresenter. Results come back through the PaymentView and MineView callbacks, and WeChat
 * outcomes arrive later as strings on the EventBus. The loading dialog is shown before each
 * presenter call and hidden in the result or onFinally callbacks.
 */
package com.lanlador.sun.android.pay

import android.content.Intent
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.dialog.LoadingDialog
import com.lanlador.sun.android.library.eventbus.EventBus
import com.lanlador.sun.android.library.eventbus.UI
import com.lanlador.sun.android.main.mine.MinePresenter
import com.lanlador.sun.android.main.mine.MineView
import com.lanlador.sun.android.main.mine.UserBean
import com.lanlador.sun.android.release.TaskOrderBean
import com.lanlador.sun.android.task.TaskActivity
import com.lanlador.sun.android.tools.ActivityManager
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.wechatPay
import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : BaseActivity(), PaymentView, MineView {
    private var loadingDialog: LoadingDialog? = null
    // Set in initObject from the ORDER_INFO extra. Any access before that throws, and a missing
    // extra or one of another type makes the cast fail.
    private lateinit var taskOrderBean: TaskOrderBean
    private var paymentPresenter: PaymentPresenter? = null
    private var minePresenter: MinePresenter? = null
    // Starts as kuaibi, matching imagePay01 being shown selected in initObject.
    private var payMethod: Int = PAY_METHOD_KUAIBI
    override fun getLayoutId(): Int = R.layout.activity_pay
    companion object{
        /**
         * These values are sent as payMethod in OrderTradeBean and compared again in
         * onPaymentSuccess.
         */
        private const val PAY_METHOD_WECHAT = 1
        private const val PAY_METHOD_ALIPAY = 2
        private const val PAY_METHOD_KUAIBI = 3
    }

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and pads its content down by the same amount,
        // so it sits below the status bar.
        toolbar.layoutParams.height = getStatusBarHeight() + 44.dp
        toolbar.setPadding(0,getStatusBarHeight(),0,0)
    }

    override fun initObject(){
        taskOrderBean = intent.getSerializableExtra("ORDER_INFO") as TaskOrderBean
        tvTaskAmount.text = "${taskOrderBean.taskAmount}元"
        tvBaobiNum.text = "${taskOrderBean.tradeBiNum}"
        imagePay01.setImageResource(R.mipmap.pay_selected)
        imagePay02.setImageResource(R.mipmap.pay_no_select)
        payMethod = PAY_METHOD_KUAIBI
        loadingDialog = LoadingDialog(this)
        minePresenter = MinePresenter(this)
        paymentPresenter = PaymentPresenter(this)
        loadingDialog?.show()
        minePresenter?.present()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // The two image views act as a radio pair: each click marks one selected and the other
        // unselected, and records the matching method.
        linearKuaibiPay.click {
            imagePay01.setImageResource(R.mipmap.pay_selected)
            imagePay02.setImageResource(R.mipmap.pay_no_select)
            payMethod = PAY_METHOD_KUAIBI
        }

        linearWechatPay.click {
            imagePay01.setImageResource(R.mipmap.pay_no_select)
            imagePay02.setImageResource(R.mipmap.pay_selected)
            payMethod = PAY_METHOD_WECHAT
        }

        tvPaySubmit.click {
            val orderTradeBean = OrderTradeBean()
            orderTradeBean.uId = Hawk.getUserId()
            orderTradeBean.tradeNo = taskOrderBean.tradeNo
            orderTradeBean.tradeBiNum = taskOrderBean.tradeBiNum
            orderTradeBean.tradeAmount = taskOrderBean.taskAmount
            orderTradeBean.payMethod = payMethod
            // The trade type is fixed at 1 for every order sent from this screen.
            orderTradeBean.tradeType = 1
            loadingDialog?.show()
            paymentPresenter?.present(orderTradeBean)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered under the class's simple name. Both result strings open
        // TaskActivity and close this screen, and any other string is ignored.
        EventBus.register(javaClass.simpleName,UI,String::class.java){
            when(it){
                "支付成功" -> {
                    startActivity(Intent(this, TaskActivity::class.java))
                    finish()
                }

                "支付失败" -> {
                    startActivity(Intent(this, TaskActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onPaymentSuccess(paymentBean: PaymentBean,payMethod:Int) {
        loadingDialog?.hide()
        // For WeChat the activity stays open until the EventBus result arrives, and nothing
        // happens if wxpayInfo is null. Kuaibi payment completes here and goes straight to
        // TaskActivity.
        when(payMethod){
            PAY_METHOD_WECHAT -> {
                paymentBean.wxpayInfo?.let { wechatPay(it) }
            }
            PAY_METHOD_KUAIBI -> {
                startActivity(Intent(this, TaskActivity::class.java))
                finish()
            }
        }
    }

    override fun onSuccess(userBean: UserBean?) {
        loadingDialog?.hide()
        userBean?.apply {
            // Stores the fetched balance on the order bean, then displays it.
            taskOrderBean.biNum = biNum
            tvTotalBaobi.text = "余额:${taskOrderBean.biNum}"
        }
    }

    override fun onFinally() {
        loadingDialog?.hide()
    }



    override fun onDestroy() {
        super.onDestroy()
        loadingDialog = null
        minePresenter?.cancel()
        paymentPresenter?.cancel()
        // Uses the same key as in onStart, so this removes the listener registered there.
        EventBus.unregister(javaClass.simpleName)
        ActivityManager.instance.remove(this)
    }
}
