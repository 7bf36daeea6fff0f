/*
 * Binds each RewardRuleBean to an item_reward row with the description, the ratio as a percentage
 * and the level image. The rows come from mList in BaseAdapter, which RewardActivity fills through
 * refresh.
 */
package com.lanlador.sun.android.reward

import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder

class RewardAdapter : BaseAdapter<RewardRuleBean, RewardAdapter.Holder>() {
    class Holder(override val containerView: View) : BaseHolder(containerView)

    override fun getLayoutId(): Int = R.layout.item_reward
    override fun getHolder(contextView: View): Holder = Holder(contextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // If mList is null, the row is left unbound.
        mList?.let { list ->
            val bean = list[position]
            holder.itemView.findViewById<TextView>(R.id.tvVip).text = bean.invitationDesc
            // For example, a rewardRatio of 15 shows as "15%".
            holder.itemView.findViewById<TextView>(R.id.tvValue).text = "${bean.rewardRatio}%"
            holder.itemView.findViewById<SimpleDraweeView>(R.id.imageVip).setImageURI(bean.levelImg)
        }
    }
}
