/*
 * Binds CustomerBean rows to item_customer views. The bean's type string chooses the icon and the
 * button label. Button taps are reported to the registered OnItemListener with TAG_1, TAG_2 or
 * TAG_3.
 */
package com.lanlador.sun.android.customer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.tools.click

class CustomerAdapter : BaseAdapter<CustomerBean, CustomerAdapter.Holder>() {

    override fun getHolder(contextView: View) = Holder(contextView)

    override fun getLayoutId(): Int {
        return R.layout.item_customer
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.run {
            val bean = mList!![position]
            findViewById<TextView>(R.id.tvName).run {
                text = bean.name
            }
            // Only "1", "2" and "3" are handled; for any other or null type only the name is set,
            // and the icon and button keep whatever the layout or an earlier bind of this recycled
            // view left.
            when (bean.type) {
                "1" -> {
                    findViewById<ImageView>(R.id.imageIcon).run {
                        setImageResource(R.mipmap.qq)
                    }
                    findViewById<TextView>(R.id.tvBtn).run {
                        text = "申请加入"
                        // The handler captures position and bean from this bind, so it reports the
                        // row as it was when bound.
                        click {
                            // TAG_1 makes CustomerActivity join the group, TAG_2 copy csValue and TAG_3
                            // dial it. A click with no listener set does nothing.
                            onItemListener?.onClick(position, bean, TAG_1)
                        }
                    }
                }

                "2" -> {
                    findViewById<ImageView>(R.id.imageIcon).run {
                        setImageResource(R.mipmap.email)
                    }
                    findViewById<TextView>(R.id.tvBtn).run {
                        text = "复制粘贴"
                        click {
                            onItemListener?.onClick(position, bean, TAG_2)
                        }
                    }
                }
                "3" -> {
                    findViewById<ImageView>(R.id.imageIcon).run {
                        setImageResource(R.mipmap.email)
                    }
                    findViewById<TextView>(R.id.tvBtn).run {
                        text = "立即拨打"
                        click {
                            onItemListener?.onClick(position, bean, TAG_3)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the row view to BaseHolder as containerView.
     */
    class Holder(override val containerView: View) : BaseHolder(containerView)
}
