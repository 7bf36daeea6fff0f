/*
 * Turns a list of BannerBean into banner pages: onCreateHolder inflates item_banner into a Holder,
 * and onBindView shows the bean's picPath in imageBanner and forwards clicks to the banner
 * listener.
 */
package com.lanlador.sun.android.library.banner.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.main.home.BannerBean
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.inflate
import com.lanlador.sun.android.tools.print
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_banner.view.*

class HomeBannerAdapter(list: List<BannerBean>) : BannerAdapter<BannerBean, HomeBannerAdapter.Holder>(list) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        // Every view type falls through to else, so all pages use one layout.
        return when(viewType){
            else ->{
                Holder(parent.inflate(R.layout.item_banner))
            }
        }
    }

    override fun onBindView(holder: Holder, data: BannerBean, position: Int, size: Int) {
        // Reads the bean from mDatas by position, not from the data argument.
        val bean = mDatas[position]
        val POSTER = bean.picPath ?: ""
        print("POSTER",POSTER)
        holder.itemView.imageBanner.setImageURI(bean.picPath)
        holder.itemView.click {
            // With no listener set, a click does nothing.
            mOnBannerListener?.OnBannerClick(bean,position)
        }
    }


    class Holder : RecyclerView.ViewHolder,LayoutContainer {
        constructor(itemView: View) : super(itemView){
            // Points LayoutContainer at the item view, so synthetic view lookups resolve within
            // this page.
            containerView = itemView
        }
        override val containerView: View
    }
}
