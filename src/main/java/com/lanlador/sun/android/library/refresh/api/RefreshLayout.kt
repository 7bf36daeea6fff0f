/*
 * The library's RefreshLayout interface under this package's name; it is the same type, not a
 * wrapper.
 */
package com.lanlador.sun.android.library.refresh.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
