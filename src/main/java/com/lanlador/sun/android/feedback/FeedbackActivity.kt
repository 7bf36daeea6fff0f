/*
 * Shows the feedback screen: the layout comes from the base activity, the toolbar extends under
 * the status bar, and its back arrow closes the screen.
 */
package com.lanlador.sun.android.feedback

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.dp
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 提交反馈页面
 */
class FeedbackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun initObject() {

    }

    override fun setStatusBar() {
        // The extra height matches the top padding below, so 44dp always remains for the toolbar's
        // own content.
        toolbar.layoutParams.height = 44.dp + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
