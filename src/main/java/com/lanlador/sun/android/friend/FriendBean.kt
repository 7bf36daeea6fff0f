/*
 * One friend entry from the server; every field may be null.
 */
package com.lanlador.sun.android.friend

class FriendBean {
    var mobile: String? = null
    var wxNickName : String? = null
    var wxHeadImg : String? = null
    var createTime: String? = null
}
