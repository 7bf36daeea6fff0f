/*
 * Callback through which a screen receives the parsed notices list.
 */
package com.lanlador.sun.android.notice

interface NoticeView {

    fun onNoticeSuccess(list: MutableList<NoticeBean>)

}
