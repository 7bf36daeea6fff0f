/*
 * Mutable model filled by Moshi's generated adapter from the user JSON; keys absent from the
 * response keep these defaults.
 */
package com.lanlador.sun.android.main.mine

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBean {
    var wxHeadImg : String? = null
    var wxNickName : String? = null
    var mobile : String? = null
    var uid: String? = ""
    var biNum = 0
    var dyName :String? = null
    var dyUserUrl :String? = null
    var isDybind = 0 // 抖音绑定状态
    var isWxAuth = 0 // 微信绑定状态
}
