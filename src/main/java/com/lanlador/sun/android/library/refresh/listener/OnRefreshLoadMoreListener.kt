/*
 * The library's OnRefreshLoadMoreListener under this package's name; it is the same type, not a
 * wrapper.
 */
package com.lanlador.sun.android.library.refresh.listener

typealias OnRefreshLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
