/*
 * The library's SmartRefreshLayout under this package's name; it is the same type, not a wrapper.
 */
package com.lanlador.sun.android.library.refresh

typealias SmartRefreshLayout = com.scwang.smart.refresh.layout.SmartRefreshLayout
