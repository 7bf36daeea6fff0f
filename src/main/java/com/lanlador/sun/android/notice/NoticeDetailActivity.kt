/*
 * Shows one notice's title and content, taken from the NoticeBean that NoticeActivity passes under
 * the "NOTICE" key. The toolbar's back navigation closes the screen.
 */
package com.lanlador.sun.android.notice

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.dp
import kotlinx.android.synthetic.main.activity_notice_detail.*

class NoticeDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun setStatusBar() {
        toolbar.layoutParams.height = 44.dp + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        // If the extra is missing or of another type, this cast throws, so the activity must
        // always be started with a bean.
        val bean = intent.getSerializableExtra("NOTICE") as NoticeBean
        tvTitle.text = bean.title
        tvContent.text = bean.content
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
    }

}
