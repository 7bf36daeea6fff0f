/*
 * The title and content of one notice, both empty strings rather than null until set.
 */
package com.lanlador.sun.android.notice

import java.io.Serializable

/**
 * Serializable so NoticeActivity can hand it to NoticeDetailActivity as the "NOTICE" extra.
 */
class NoticeBean : Serializable {
    var title: String = ""
    var content: String = ""
}
