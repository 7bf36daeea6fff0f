/*
 * The parameter type is BannerBean, so only adapters over that bean type can report clicks through
 * this listener.
 */
package com.lanlador.sun.android.library.banner.listener

import com.lanlador.sun.android.main.home.BannerBean

/**
 * Told which banner was tapped, with its position in the adapter's list.
 */
interface OnBannerListener {
    fun OnBannerClick(bean: BannerBean, position: Int)
}
