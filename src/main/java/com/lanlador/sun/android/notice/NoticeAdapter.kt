/*
 * Binds a list of NoticeBean into item_notcie rows that show each title. A tap on a row reports
 * that row's position and bean to the listener registered through BaseAdapter.
 */
package com.lanlador.sun.android.notice

import android.view.View
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.click
import kotlinx.android.synthetic.main.item_notcie.view.*

class NoticeAdapter : BaseAdapter<NoticeBean, NoticeAdapter.Holder>() {

    class Holder(override val containerView: View) : BaseHolder(containerView)

    override fun getLayoutId(): Int {
        return R.layout.item_notcie
    }

    override fun getHolder(contextView: View): Holder {
        return Holder(contextView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The !! throws if mList was never set; rows are only bound for positions the adapter
        // reports.
        val bean = mList!![position]
        holder.itemView.tvTitle.text = bean.title
        holder.itemView.click {
            // The position is captured when the row is bound, so it refers to where the row was at
            // that time.
            onItemListener?.onClick(position, bean)
        }
    }

}
