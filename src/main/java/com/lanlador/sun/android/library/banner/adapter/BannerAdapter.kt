/*
 * Keeps the item list and turns RecyclerView's holder callbacks into onCreateHolder and
 * onBindView, handing each bind its item already looked up along with the list size.
 */
package com.lanlador.sun.android.library.banner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.library.banner.listener.OnBannerListener

/**
 * One page a data item. Subclasses create the holder and bind each item; a tap reaches
 * mOnBannerListener when the subclass forwards it.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(list: List<T>) : RecyclerView.Adapter<VH>() {

    protected var mDatas: List<T> = list
    protected var mOnBannerListener: OnBannerListener? = null

    // Replaces the items; the caller notifies the change.
    fun setDatas(list: List<T>) {
        mDatas = list
    }

    fun setOnBannerListener(listener: OnBannerListener) {
        mOnBannerListener = listener
    }

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindView(holder: VH, data: T, position: Int, size: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The position indexes mDatas directly, so the pages are exactly the list items in order.
        onBindView(holder, mDatas[position], position, mDatas.size)
    }

    /**
     * An empty list gives 0 pages, which Banner's loop skips.
     */
    override fun getItemCount(): Int = mDatas.size
}
