/*
 * Runs a screen where the user asks for an SMS code for a new phone number and then submits the
 * number with that code. Click handlers check the input fields, show the loading dialog and pass
 * the text to the presenter. The presenter answers through the ModifyPhoneView callbacks, and each
 * callback hides the dialog. The dialog, timer and presenter stay null until initObject runs, so
 * clicks before that are ignored by the safe calls.
 */
package com.lanlador.sun.android.phone.modify

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.dialog.LoadingDialog
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.toast

class ModifyPhoneActivity : BaseActivity(), ModifyPhoneView {

    private var presenter: ModifyPhonePresenter? = null

    private var countDownTimer: CountDownTimer? = null

    private var loadingDialog: LoadingDialog? = null

    override fun onCodeSuccess() {
        loadingDialog?.hide()
        toast("验证码发送成功")
        // The countdown starts only after the code request succeeds, so a failed request leaves
        // the send button usable at once.
        countDownTimer?.start()
    }

    override fun onModifySuccess() {
        loadingDialog?.hide()
        this.finish()
    }

    override fun onFailure() {
        loadingDialog?.hide()
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_phone

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and is padded at the top by the same amount,
        // so its 44dp of content sits below the bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = getStatusBarHeight() + 44.dp
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        loadingDialog = LoadingDialog(this)
        // The timer runs for 60,000 ms and ticks every 1,000 ms. onTick shows whole seconds left:
        // with 59,400 ms left it shows "59s".
        countDownTimer = object: CountDownTimer(60 * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvSendCode).apply {
                    text = "${millisUntilFinished / 1000}s"
                    // Turning clicks off during the countdown blocks a second code request until
                    // onFinish turns them back on.
                    isClickable = false
                    isFocusable = false
                }
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvSendCode).apply {
                    text = "发送验证码"
                    isClickable = true
                    isFocusable = true
                }
            }

        }
        presenter = ModifyPhonePresenter(this)
    }

    override fun setListener() {

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this.finish()
        }
        findViewById<TextView>(R.id.tvSendCode).click {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.editPhone).text)) {
                toast("输入手机号码")
            } else {
                // The dialog is shown before the request; onCodeSuccess and onFailure both hide
                // it.
                loadingDialog?.show()
                presenter?.presentCode(findViewById<EditText>(R.id.editPhone).text.toString())
            }
        }
        findViewById<TextView>(R.id.tvSubmitModify).click {
            // The phone field is checked first, then the code field. The first empty one shows a
            // toast and ends the handler without a request.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.editPhone).text)) {
                toast("请输入新的手机号")
                return@click
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.editSmsCode).text)) {
                toast("输入验证码")
                return@click
            }
            presenter?.presentModify(findViewById<EditText>(R.id.editPhone).text.toString(), findViewById<EditText>(R.id.editSmsCode).text.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
        // Cancelling the timer stops onTick and onFinish from touching views after the screen is
        // destroyed.
        countDownTimer?.cancel()
    }
}
