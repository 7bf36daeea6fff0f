/*
 * Base RecyclerView adapter that holds a list of beans and uses one item layout. Subclasses supply
 * getLayoutId and getHolder, which onCreateViewHolder combines for every view type, and they
 * override binding. refresh swaps the list and redraws all rows. Clicks are reported through an
 * optional OnItemListener set with addOnItemListener.
 */
package com.lanlador.sun.android.base

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.tools.inflate

abstract class BaseAdapter<BEAN, HOLDER : RecyclerView.ViewHolder> : RecyclerView.Adapter<HOLDER>() {

    /**
     * Limits tag values to the TAG constants below; with SOURCE retention this is only an editor
     * and lint check.
     */
    @IntDef(TAG_1, TAG_2, TAG_3, TAG_4, TAG_5, TAG_6, TAG_7, TAG_8, TAG_9)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TAG

    fun addOnItemListener(onItemListener: OnItemListener<BEAN>) {
        this.onItemListener = onItemListener
    }

    var onItemListener: OnItemListener<BEAN>? = null
        protected set
    protected var mList: List<BEAN>? = null

    fun refresh(list: List<BEAN>) {
        this.mList = list
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HOLDER {
        return getHolder(parent.inflate(getLayoutId()))
    }

    override fun onBindViewHolder(holder: HOLDER, position: Int) {
    
    }

    override fun getItemCount(): Int {
        // No list set yet means zero rows.
        return if (mList != null) mList!!.size else 0
    }

    abstract fun getHolder(contextView: View): HOLDER
    abstract fun getLayoutId(): Int

    companion object {
        const val TAG_1 = 111
        const val TAG_2 = 222
        const val TAG_3 = 333
        const val TAG_4 = 444
        const val TAG_5 = 555
        const val TAG_6 = 666
        const val TAG_7 = 777
        const val TAG_8 = 888
        const val TAG_9 = 999
    }

    interface OnItemListener<BEAN> {
        @TAG
        fun onClick(position: Int, bean: BEAN, tag: Int = TAG_1)
    }

}
