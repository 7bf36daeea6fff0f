/*
 * Shows order rows in a RecyclerView where every row of one adapter instance uses the same layout,
 * picked by the item type given to the constructor. onCreateViewHolder inflates the success layout
 * when that type equals OrderFragment.COMPLETED, and the fail layout otherwise. bindHolder then
 * fills in the views of whichever holder class it receives.
 */
package com.lanlador.sun.android.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.base.TypeBaseAdapter
import com.lanlador.sun.android.tools.inflate

class OrderAdapter(private val itemType: Int) : TypeBaseAdapter<OrderBean>() {
    /**
     * Position is ignored and the constructor value is returned, so one adapter never mixes
     * success and fail rows.
     */
    public override fun getItemViewType(position: Int): Int {
        return itemType
    }

    override fun bindHolder(baseHolder: BaseHolder, bean: OrderBean) {
        if (baseHolder is SuccessHolder) {
            // Success rows put "+ " before sellBi, while fail rows show the bare number.
            baseHolder.itemView.findViewById<TextView>(R.id.tvBaobiNum).text = "+ ${bean.sellBi}"
            baseHolder.itemView.findViewById<TextView>(R.id.tvTaskOpt).text = bean.taskOpt
            baseHolder.itemView.findViewById<SimpleDraweeView>(R.id.imageIcon01).setImageURI(bean.coverPhoto)
            baseHolder.itemView.findViewById<TextView>(R.id.tvTime01).text = "审核时间: ${bean.auditTime}"
        } else if (baseHolder is FailHolder) {
            baseHolder.itemView.findViewById<TextView>(R.id.tvBaobi).text = bean.sellBi.toString()
            baseHolder.itemView.findViewById<TextView>(R.id.tvTaskOption).text = bean.taskOpt
            baseHolder.itemView.findViewById<SimpleDraweeView>(R.id.imageIcon02).setImageURI(bean.coverPhoto)
            // When desc is null, the reason view shows a fixed default message instead.
            baseHolder.itemView.findViewById<TextView>(R.id.tvReason).text = bean.desc ?: "可能由于操作频繁或者操作过快导致"
            baseHolder.itemView.findViewById<TextView>(R.id.tvTime02).text = "审核时间: ${bean.auditTime}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == OrderFragment.COMPLETED) {
            SuccessHolder(parent.inflate(R.layout.item_order_success))
        } else {
            FailHolder(parent.inflate(R.layout.item_order_fail))
        }
    }

    class SuccessHolder(override val containerView: View) : BaseHolder(containerView)

    class FailHolder(override val containerView: View) : BaseHolder(containerView)
}
