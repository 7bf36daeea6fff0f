/*
 * Binds bill rows for BillActivity. Each row shows the payment method, trade time and amount, plus
 * a colored status label. tradeType comes from the screen: for type 1 the status label is hidden,
 * otherwise it is shown and set from tradeStatus.
 */
package com.lanlador.sun.android.bill

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.appContext
import com.lanlador.sun.android.tools.gone
import com.lanlador.sun.android.tools.visible

class BillAdapter(private val tradeType: Int) : BaseAdapter<BillItemBean, BillAdapter.Holder>() {

    class Holder(override val containerView: View) : BaseHolder(containerView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.apply {
            // Rows are only bound when getItemCount is above zero, which requires refresh to have
            // set mList, so the assertion holds.
            val bean = mList!![position]
            findViewById<TextView>(R.id.tvCashValue).text = bean.payMethod
            findViewById<TextView>(R.id.tvTradeTime).text = bean.tradeTime
            if (tradeType == 1) {
                findViewById<TextView>(R.id.tvBaobi).text = "${bean.tradeAmount} 元"
                findViewById<TextView>(R.id.tvTradeStatus).gone()
            } else {
                findViewById<TextView>(R.id.tvBaobi).text = "${bean.tradeAmount} 元"
                findViewById<TextView>(R.id.tvTradeStatus).visible()
            }
            
            // Status text and color are set even when the label is hidden; each code maps to its
            // own text and to a gray, green or red color.
            when (bean.tradeStatus) {
                //交易状态 1-审核中 2-已完成 3-失败
                1 -> {
                    findViewById<TextView>(R.id.tvTradeStatus).text = "审核中"
                    findViewById<TextView>(R.id.tvTradeStatus).setTextColor(ContextCompat.getColor(appContext, R.color.text_gray))
                }
                2 -> {
                    findViewById<TextView>(R.id.tvTradeStatus).text = "已完成"
                    findViewById<TextView>(R.id.tvTradeStatus).setTextColor(ContextCompat.getColor(appContext, R.color.app_green))
                }
                3 -> {
                    findViewById<TextView>(R.id.tvTradeStatus).text = "失败"
                    findViewById<TextView>(R.id.tvTradeStatus).setTextColor(ContextCompat.getColor(appContext, R.color.app_red))
                }
            }
            
        }
    }

    /**
     * Called by BaseAdapter.onCreateViewHolder with the inflated item_bill view.
     */
    override fun getHolder(contextView: View) = Holder(contextView)

    override fun getLayoutId() = R.layout.item_bill

}
