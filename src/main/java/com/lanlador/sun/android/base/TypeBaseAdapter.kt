/*
 * Generic list adapter whose subclasses create BaseHolder views and fill them through bindHolder;
 * refresh replaces the whole list and redraws every row.
 */
package com.lanlador.sun.android.base

import androidx.recyclerview.widget.RecyclerView

abstract class TypeBaseAdapter<T>: RecyclerView.Adapter<BaseHolder>(){

    protected var dataList: List<T>? = null

    fun refresh(list: List<T>){
        this.dataList = list
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
       dataList?.let { bindHolder(holder, it[position]) }
    }

    abstract fun bindHolder(baseHolder: BaseHolder, bean: T)

    override fun getItemCount(): Int = dataList?.size ?: 0
}
