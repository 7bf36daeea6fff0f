/*
 * Settings screen that fits its toolbar under the status bar, closes on the toolbar's navigation
 * click, and sends each settings row to its own screen. The logout row also removes the stored
 * user id and calls ActivityManager.instance.clear(). getLayoutId supplies the layout whose view
 * ids setStatusBar, initObject and setListener then look up.
 */
package com.lanlador.sun.android.setting

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lanlador.sun.android.R
import com.lanlador.sun.android.agreement.AgreementActivity
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.feedback.FeedbackActivity
import com.lanlador.sun.android.login.LoginActivity
import com.lanlador.sun.android.phone.modify.ModifyPhoneActivity
import com.lanlador.sun.android.tools.ActivityManager
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp

/**
 * 设置Activity
 *
 */
class SettingActivity : BaseActivity() {

    override fun setStatusBar() {
        // The toolbar's height becomes 44.dp plus the status bar height, and the next step pads
        // its top by that same status bar height, so the toolbar's own content keeps the 44.dp
        // band beneath the status bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = 44.dp + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun getLayoutId() = R.layout.activity_setting


    /**
     *  初始化相关
     */
    override fun initObject() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * 点击事件
     */
    override fun setListener() {
        // 用户协议
        findViewById<TextView>(R.id.tvUserAgreement).click {
            val intent = Intent(this, AgreementActivity::class.java)
            // Both agreement rows open the same AgreementActivity; only this IS_SERVICE extra,
            // false here and true for the service agreement row, tells them apart.
            intent.putExtra("IS_SERVICE", false)
            startActivity(intent)
        }

        // 服务协议
        findViewById<TextView>(R.id.tvAgreement).click {
            val intent = Intent(this, AgreementActivity::class.java)
            intent.putExtra("IS_SERVICE", true)
            startActivity(intent)
        }


        // 修改手机号
        findViewById<TextView>(R.id.tvModifyPhone).click {
            startActivity(Intent(this, ModifyPhoneActivity::class.java))
        }

        // 反馈投诉
        findViewById<TextView>(R.id.tvFeedback).click {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }

        // 退出账号
        findViewById<TextView>(R.id.tvLogout).click {
            // The user id is removed before LoginActivity starts, and
            // ActivityManager.instance.clear() runs only after that start call.
            Hawk.removeUserId()
            startActivity(Intent(this, LoginActivity::class.java))
            ActivityManager.instance.clear()
        }



    }





}
