package com.lanlador.sun.android.task

import android.graphics.Color
import android.view.View
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.click
import kotlinx.android.synthetic.main.item_pub_task_order.view.*

class PubTaskAdapter(private val itemType:Int):BaseAdapter<MyPubTaskBean,PubTaskAdapter.Holder>(){
    override fun getLayoutId() = R.layout.item_pub_task_order

    override fun getHolder(contextView: View): Holder {
        return Holder(contextView)
    }

    // itemType is fixed per adapter, so every row in one tab gets the same button role. The tag
    // passed to onItemListener tells the fragment which action was tapped.
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = mList!![position]
        holder.itemView.run {
            imageTaskIcon.setImageURI(bean.coverPhoto)
            tvTaskOperation.text = bean.taskOpt
            tvUnitPrice.text = "单价：${bean.taskPrice}元"
            tvTaskNum.text = "数量：${bean.taskNum}"
            tvTime.text = bean.upTime
            when(itemType){
                TaskFragment.DOING->{
                    tvSubmit.text = "退单"
                    tvToastPrice.text = "已付：${bean.taskAmount}元"
                    tvSubmit.click {
                        // TAG_1 is handled by TaskFragment as a request to cancel this order.
                        onItemListener?.onClick(position,bean,TAG_1)
                    }
                }
                TaskFragment.NO_PAY->{
                    tvSubmit.text = "立即支付"
                    tvToastPrice.text = "需付：${bean.taskAmount}元"
                    tvSubmit.click {
                        // TAG_2 is handled by TaskFragment as opening payment for this order.
                        onItemListener?.onClick(position,bean,TAG_2)
                    }
                }
                TaskFragment.COMPLETED->{
                    // A transparent background shows the button as plain green text.
                    tvSubmit.setBackgroundColor(Color.TRANSPARENT)
                    tvSubmit.text = "完成数量"+bean.finishNum
                    tvSubmit.setTextColor(Color.parseColor("#29D894"))
                    when(bean.taskStatus){
                        // A taskStatus of 5 gets the 已退单 label, and its amount is shown as
                        // returned rather than paid. Other rows clear a label left by a reused view.
                        5->{
                            tvStatus.text = "已退单"
                            tvToastPrice.text = "已退：${bean.taskAmount}元"
                        }else->{
                            tvStatus.text = ""
                            tvToastPrice.text = "已付：${bean.taskAmount}元"
                        }
                    }
                }
            }
        }

    }

    class Holder(override val containerView: View):BaseHolder(containerView)
}
