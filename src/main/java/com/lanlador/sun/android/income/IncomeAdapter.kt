/*
 * Binds each income record to an item_income row, picking the text, sign and colour from
 * tradeType.
 */
package com.lanlador.sun.android.income

import android.view.View
import androidx.core.content.ContextCompat
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.appContext
import kotlinx.android.synthetic.main.item_income.view.*

class IncomeAdapter : BaseAdapter<BaobiIncomeBean, IncomeAdapter.Holder>() {

    override fun getHolder(contextView: View) = Holder(contextView)

    override fun getLayoutId() = R.layout.item_income

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.let {
            // Binding needs mList to be non-null, because the !! throws otherwise.
            val bean = mList!![position]
            it.tvDesc.text = bean.tradeDesc
            it.tvTradeTime.text = bean.tradeTime
            // Type 2 shows mobile in tvCashValue with an orange plus amount. Types 3 and 5 show a
            // red minus amount. Any other type shows an orange plus amount. Every type except 2
            // puts tradeDesc in tvCashValue. Example: tradeType 3 with changeNum 50 gives a red "-
            // 50".
            when (bean.tradeType) {
                2 -> {
                    it.tvCashValue.text = bean.mobile
                    it.tvBaobi.setTextColor(ContextCompat.getColor(appContext, R.color.app_orange))
                    it.tvBaobi.text = "+ ${bean.changeNum}"
                }
                3 -> {
                    it.tvCashValue.text = bean.tradeDesc
                    it.tvBaobi.setTextColor(ContextCompat.getColor(appContext, R.color.app_red))
                    it.tvBaobi.text = "- ${bean.changeNum}"
                }
                5 -> {
                    it.tvCashValue.text = bean.tradeDesc
                    it.tvBaobi.setTextColor(ContextCompat.getColor(appContext, R.color.app_red))
                    it.tvBaobi.text = "- ${bean.changeNum}"
                }
                else -> {
                    it.tvCashValue.text = bean.tradeDesc
                    it.tvBaobi.setTextColor(ContextCompat.getColor(appContext, R.color.app_orange))
                    it.tvBaobi.text = "+ ${bean.changeNum}"
                }
            }
        }
    }

    class Holder(override val containerView: View) : BaseHolder(containerView)
}
