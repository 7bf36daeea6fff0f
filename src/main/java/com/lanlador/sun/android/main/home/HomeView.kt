/*
 * Callbacks through which the home screen receives its task, news and banner lists.
 */
package com.lanlador.sun.android.main.home

interface HomeView {
    fun onTaskSuccess(list:List<DouyinTaskBean>)
    fun onNewsSuccess(list:List<String>)
    fun onBannerSuccess(list: List<BannerBean>)
}
