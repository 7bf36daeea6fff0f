/*
 * Shows the withdrawal screen: it asks CashPresenter for the cash configuration, fills the rate,
 * balance, time and notes labels, and lists the offered amounts in a two-column grid. It then
 * submits an order for the selected amount. radioAmountList and currentPosition are shared by
 * three parts: the configuration callback rebuilds both, the grid's item listener moves the
 * selection, and the submit button reads the entry at currentPosition. Submitting does nothing
 * until the configuration has filled the list.
 */
package com.lanlador.sun.android.cash

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.pay.OrderTradeBean
import com.lanlador.sun.android.pay.PaymentBean
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.activity_cash.*
import java.math.BigDecimal
import java.math.MathContext

class CashActivity : BaseActivity(), CashView {
    private var cashAdapter: CashAdapter? = null
    private var currentPosition = 0
    private var mCashConfBean: CashConfBean? = null
    private var radioAmountList: MutableList<RadioBean>? = null
    private var cashPresenter: CashPresenter? = null
    override fun setStatusBar() {
        // The toolbar is made 44dp plus the status bar height and padded at the top by that same
        // height, so its content sits 44dp tall below the status bar.
        val params = toolbar.layoutParams
        params.height = getDp(44) + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash
    }

    override fun initObject() {
        cashAdapter = CashAdapter()
        recycler.layoutManager = GridLayoutManager(recycler.context, 2)
        recycler.adapter = cashAdapter
        recycler.addDecoration(getDp(10), getDp(10), 0, getDp(10))
        // presentConf runs only after the adapter is attached, because onCashSuccess calls refresh
        // on cashAdapter.
        cashPresenter = CashPresenter(this)
        cashPresenter?.presentConf()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        tvCashSubmit.click {
            val aliAccount = editAlipay.text.toString()
            if (TextUtils.isEmpty(aliAccount)) {
                toast("请输入支付宝账号")
                return@click
            }
            // The list is null until onCashSuccess has run, so a tap before the configuration
            // arrives is ignored.
            if (radioAmountList == null) {
                return@click
            }
            val orderTradeBean = OrderTradeBean()
            orderTradeBean.tradeType = 2
            orderTradeBean.payMethod = 2
            // currentPosition is reset to 0 on each configuration load and updated on each grid
            // tap, so it indexes the highlighted option.
            orderTradeBean.tradeAmount = radioAmountList!![currentPosition].amount
            orderTradeBean.uId = Hawk.getUserId()
            orderTradeBean.aliAccount = aliAccount
            cashPresenter?.present(orderTradeBean)
        }
        cashAdapter?.addOnItemListener(object : BaseAdapter.OnItemListener<RadioBean> {
            override fun onClick(position: Int, bean: RadioBean, tag: Int) {
                currentPosition = position
                try {
                    // Only the tapped entry keeps isSelected true, so exactly one option is
                    // highlighted after refresh.
                    for (i in 0 until radioAmountList!!.size) {
                        val amountBean = radioAmountList!![i]
                        amountBean.isSelected = i == position
                        radioAmountList!![i] = amountBean
                    }
                    radioAmountList ?: return
                    cashAdapter?.refresh(radioAmountList!!)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun onCashSuccess(cashConfBean: CashConfBean) {
        mCashConfBean = cashConfBean
        if (mCashConfBean != null) {
            val bean: CashConfBean = mCashConfBean!!
            // The displayed rate is 1 divided by ratio, truncated to an integer; for example ratio
            // "0.01" gives 100 and shows "1:100".
            tvRatio.text = "汇率：1:" + BigDecimal("1").divide(
                BigDecimal(
                    bean.ratio
                ),
                MathContext.DECIMAL128
            ).toInt()
            tvWithdrawalTime.text = "提现时间：" + bean.startTime + "————" + bean.endTime
            tvCanCash.text = bean.balance + "元"
            tvCanCashBi.text = bean.biNum.toString() + "快币"
            tvTotalCash.text = bean.totalAmount + "元"
            tvTotalCashBi.text = bean.totalBi.toString() + "快币"
            //注意事项
            val stringBuffer = StringBuffer("提现时间：" + bean.startTime + "——" + bean.endTime + "\n")
            for (i in bean.descList.indices) {
                stringBuffer.append(bean.descList[i].content)
                stringBuffer.append("\n")
            }
            tvExplain.text = stringBuffer
            //金额集合、选项
            radioAmountList = ArrayList()
            currentPosition = 0
            for (i in bean.list.indices) {
                val amountBean = RadioBean()
                amountBean.amount = bean.list[i]
                amountBean.isSelected =
                    i == 0
                radioAmountList?.add(amountBean)
            }
            radioAmountList ?: return
            cashAdapter?.refresh(radioAmountList!!)
        }
    }


    override fun onPaymentSuccess(bean: PaymentBean, payMethod: Int) {
        // The screen closes right after the confirmation toast.
        toast("提现申请提交完成")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        cashPresenter?.cancel()
    }
}
