/*
 * Shows a tutorial dialog whose agree button stays locked during a short countdown; tapping it
 * after the countdown dismisses the dialog and calls the listener. The timer is created in
 * initView but only started in show, so the countdown restarts on every showing. Back press and
 * outside touches cannot cancel the dialog, so the agree button is the only view here that closes
 * it.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.click

//教程弹窗
class TutorialsDialog : Dialog {
    private var countDownTimer: CountDownTimer? = null
    private var onAgreeListener: OnAgreeListener? = null

    constructor(context: Context, onAgreeListener: OnAgreeListener) : this(context, onAgreeListener, R.style.dialog_bottom_full) {

    }

    constructor(context: Context, onAgreeListener: OnAgreeListener, themeResId: Int) : super(context, themeResId) {
        this.onAgreeListener = onAgreeListener
        initView(context)
    }

    private fun initView(context: Context) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_tutorials, null)
        val tvAgree = view.findViewById<TextView>(R.id.tvArgee)
        tvAgree.click {
            dismiss()
            onAgreeListener?.onAgree()
        }

        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        setContentView(view)
        // 3秒倒计时结束前不可点击同意
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvAgree.text = "${millisUntilFinished / 1000 + 1}s"
                tvAgree.isFocusable = false
                tvAgree.isClickable = false
            }

            // This restores the label and clickability. Because show restarts the timer, each new
            // showing locks the button again.
            override fun onFinish() {
                tvAgree.text = "同意"
                tvAgree.isFocusable = true
                tvAgree.isClickable = true
            }
        }
        setCancelable(false)
    }

    /**
     * The timer is started before the dialog appears, so the button is already counting down when
     * it becomes visible.
     */
    override fun show() {
        countDownTimer?.start()
        super.show()
    }


    interface OnAgreeListener {
        fun onAgree()
    }
}
