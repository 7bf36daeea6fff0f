/*
 * Runs a phone-number and SMS-code login screen that hands input to LoginPresenter and reacts to
 * its callbacks. Text-change listeners keep mobile and msgCode current, and the click handlers
 * check them before showing the loading dialog and calling the presenter. Each presenter callback
 * hides the dialog, and onDestroy cancels the presenter and the resend timer.
 */
package com.lanlador.sun.android.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.dialog.LoadingDialog
import com.lanlador.sun.android.main.MainActivity
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.textChange
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginView {

  private var loginPresenter: LoginPresenter? = null
  // Null until the first text change, and TextUtils.isEmpty treats null like "", so the !! calls
  // below only run on non-empty input.
  private var mobile: String? = null
  private var msgCode: String? = null
  private var loadingDialog: LoadingDialog? = null
  private var countDownTimer: CountDownTimer? = null

  override fun getLayoutId() = R.layout.activity_login

  override fun setStatusBar() {
    toolbar.layoutParams.height = getDp(44) + getStatusBarHeight()
    toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
  }

  override fun initObject() {
    loadingDialog = LoadingDialog(this)
    loginPresenter = LoginPresenter(this)
    // 60 second resend cooldown for the verification code button
    countDownTimer = object : CountDownTimer(60000, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        // Whole seconds left, rounded down, for example 42500 ms shows "42s".
        tvSendCode.text = (millisUntilFinished / 1000).toString() + "s"
        tvSendCode.isClickable = false
        tvSendCode.isFocusable = false
      }

      override fun onFinish() {
        tvSendCode.text = "发送验证码"
        tvSendCode.isClickable = true
        tvSendCode.isFocusable = true
      }
    }
  }

  override fun setListener() {
    editPhone.textChange {
      mobile = it
    }
    editCode.textChange {
      msgCode = it
    }

    tvSureLogin.click {
      when {
        TextUtils.isEmpty(mobile) -> toast("输入手机号码")
        TextUtils.isEmpty(msgCode) -> toast("输入验证码")
        else -> {
          loadingDialog?.show()
          // The dialog stays open until the presenter calls back with success or failure.
          loginPresenter?.presentLogin(mobile!!, msgCode!!)
        }
      }
    }

    toolbar.setNavigationOnClickListener { finish() }

    tvSendCode.click {
      when {
        TextUtils.isEmpty(mobile) -> toast("输入手机号码")
        else -> {
          loadingDialog?.show()
          loginPresenter?.presentCode(mobile!!)
        }
      }
    }
  }

  override fun onLoginSuccess() {
    loadingDialog?.hide()
    startActivity(Intent(this, MainActivity::class.java))
    // Finishing keeps Back from returning to the login screen.
    finish()
  }

  override fun onCodeSuccess() {
    loadingDialog?.hide()
    toast("验证码发送成功")
    // The cooldown starts only after a confirmed send, so a failed send leaves the button
    // clickable.
    countDownTimer?.start()
  }

  override fun onFailure() {
    loadingDialog?.hide()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops pending requests and ticks from touching this destroyed screen.
    loginPresenter?.cancel()
    countDownTimer?.cancel()
  }
}
