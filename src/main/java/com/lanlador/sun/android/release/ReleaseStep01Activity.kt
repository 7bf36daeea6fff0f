/*
 * Acts as the first screen for posting a task. It watches the link field and keeps the text in
 * taskLink only when it contains the expected short-video host. The release button then passes
 * that link to ReleaseStep02Activity.
 */
package com.lanlador.sun.android.release

import android.content.Intent
import android.text.TextUtils
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.afterTextChange
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.activity_release_step01.*

class ReleaseStep01Activity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_release_step01

    override fun initObject() {

    }

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // 44dp content sits below the status bar.
        toolbar.layoutParams.height = getDp(44) + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        editDouyinUrl.afterTextChange {
            val douyinLink = editDouyinUrl.text.toString()
            when {
                TextUtils.isEmpty(douyinLink) -> {
                    toast("请按照提示复制粘贴抖音短视频链接")
                }
                douyinLink.contains("v.douyin.com") -> {
                    taskLink = douyinLink
                }
                else -> {
                    // Any other non-empty text clears both the stored link and the field.
                    taskLink = ""
                    editDouyinUrl.setText("")
                }
            }
        }

        tvReleaseTask.click {
            if (taskLink.contains("v.douyin.com")) {
                val intent = Intent(this, ReleaseStep02Activity::class.java)
                intent.putExtra("TASK_LINK", taskLink)
                startActivity(intent)
                // Finishing removes this screen, so going back from step two does not return here.
                finish()
            } else {
                toast("请输入正确抖音视频链接")
            }
        }
    }

    private var taskLink: String = ""
}
