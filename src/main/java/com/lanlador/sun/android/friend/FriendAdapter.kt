/*
 * Binds each FriendBean held by the base adapter to a row showing nickname, mobile and join time.
 * The activity pushes new data through refresh.
 */
package com.lanlador.sun.android.friend

import android.view.View

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import kotlinx.android.synthetic.main.item_friend.view.*

class FriendAdapter : BaseAdapter<FriendBean, FriendAdapter.Holder>() {
    override fun getLayoutId(): Int {
        return R.layout.item_friend
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // If the list is missing or the entry is null, the row is skipped, so a recycled row keeps
        // its previous text.
        mList?.get(position)?.let {
            holder.itemView.tvName.text = it.wxNickName
            holder.itemView.tvMobile.text = it.mobile
            holder.itemView.tvTime.text = it.createTime
        }
    }

    override fun getHolder(contextView: View): Holder {
        return Holder(contextView)
    }

    class Holder(override val containerView: View) : BaseHolder(containerView)
}
