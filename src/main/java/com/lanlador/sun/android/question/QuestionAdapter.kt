/*
 * Binds questions to rows of the item_question layout: getHolder wraps each row view in a Holder,
 * and onBindViewHolder puts the title and content of the QuestionBean at that position into the
 * row's two TextViews.
 */
package com.lanlador.sun.android.question

import android.view.View
import android.widget.TextView

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder

class QuestionAdapter : BaseAdapter<QuestionBean, QuestionAdapter.Holder>() {
    override fun getHolder(contextView: View): Holder = Holder(contextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.run {
            mList!![position].run {
                findViewById<TextView>(R.id.tvTitle).text = this.title
                findViewById<TextView>(R.id.tvContent).text = this.content
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_question

    class Holder(override val containerView: View) : BaseHolder(containerView)

}
