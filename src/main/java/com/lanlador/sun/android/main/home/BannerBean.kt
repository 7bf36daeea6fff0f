/*
 * Banner image record with jump method, jump URL, picture path and type, mapped to JSON by Moshi.
 */
package com.lanlador.sun.android.main.home

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

class BannerBean {
    // 图片跳转方式
    var jumpMethod: String? = null

    // 图片跳转的链接
    var jumpUrl: String? = null

    // 图片链接
    var picPath: String? = null

    // 图片类型
    var picType: Int = 0
}
