/*
 * Callbacks the presenter uses to deliver a fetched page or report failure.
 */
package com.lanlador.sun.android.friend

interface FriendView {
    fun onFailure()
    fun onFriendSuccess(list: MutableList<FriendBean>)
}
