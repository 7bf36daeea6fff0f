/*
 * Binds each RadioBean to a grid cell that shows its amount in yuan. The cell background changes
 * with isSelected, and an extra note appears only for one amount. A tap reports the position and
 * bean to the item listener, which in CashActivity moves the selection and refreshes the list.
 */
package com.lanlador.sun.android.cash

import android.view.View
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.invisible
import com.lanlador.sun.android.tools.visible
import kotlinx.android.synthetic.main.item_cash.view.*

class CashAdapter : BaseAdapter<RadioBean, CashAdapter.Holder>() {
    override fun getHolder(contextView: View): Holder {
        return Holder(contextView)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_cash
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        val amountBean: RadioBean = mList!![position]
        // This is an exact string comparison, so only "1.0" shows the note, while "1" or "1.00" do
        // not.
        if ("1.0" == amountBean.amount) {
            holder.itemView.tvExplain.visible()
        } else {
            holder.itemView.tvExplain.invisible()
        }
        holder.itemView.tvCashValue.text = amountBean.amount + "元"
        if (amountBean.isSelected) {
            holder.itemView.constraint.setBackgroundResource(R.drawable.shape_cash_selected_bg)
        } else {
            holder.itemView.constraint.setBackgroundResource(R.drawable.shape_cash_no_selected_bg)
        }
        holder.itemView.click {
            // The position captured at bind time is passed on, and CashActivity uses it as its
            // currentPosition.
            onItemListener?.onClick(position, amountBean)
        }
    }


    class Holder(override val containerView: View) : BaseHolder(containerView)
}
