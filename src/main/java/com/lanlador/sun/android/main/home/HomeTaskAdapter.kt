/*
 * Shows each DouyinTaskBean as a row of the home task list, filling the cover image, operation,
 * reward and progress from the bean. Row clicks go to the listener registered through BaseAdapter,
 * together with the row's position and bean.
 */
package com.lanlador.sun.android.main.home

import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.click

class HomeTaskAdapter:BaseAdapter<DouyinTaskBean, HomeTaskAdapter.Holder>() {
    override fun getLayoutId(): Int {
        return R.layout.item_home_task
    }

    override fun onBindViewHolder(holder: HomeTaskAdapter.Holder, position: Int) {
        // Assumes mList is non-null whenever a row is bound.
        val bean=mList!![position]
        with(holder.itemView){
            findViewById<SimpleDraweeView>(R.id.imageTaskIcon).setImageURI(bean.coverPhoto)
            findViewById<TextView>(R.id.tvTaskOperation).text=bean.taskOpt
            findViewById<TextView>(R.id.tvTaskName).text="抖音"
            findViewById<TextView>(R.id.tvTaskNum).text="+"+bean.sellBi
            // Progress reads finished over total, so finishNum 3 and taskNum 10 give "3/10".
            findViewById<TextView>(R.id.tvTaskProgress).text="${bean.finishNum}/${bean.taskNum}"
        }
        // The click handler is set again on each bind, so a reused row reports the position it was
        // last bound to.
        holder.itemView.click {
            onItemListener?.onClick(position, bean)
        }
    }

    override fun getHolder(contextView: View): Holder {
        return Holder(contextView)
    }
    class Holder(override val containerView: View) : BaseHolder(containerView)
}
