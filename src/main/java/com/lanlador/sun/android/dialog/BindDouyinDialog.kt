/*
 * Shows a centered, full-width dialog with a text field for a link. Tapping the bind text with an
 * empty field only shows a toast and keeps the dialog open. Tapping it with any text closes the
 * dialog and passes the text to the caller's OnSureListener.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.toast

//绑定抖音弹窗
class BindDouyinDialog : Dialog {

    constructor(context: Context, onSureListener: OnSureListener) : super(context, R.style.dialog_bottom_full) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_bind_douyin, null)
        val editDouyinUserUrl = view.findViewById<EditText>(R.id.editDouyinUserUrl)
        val tvBindDouyin = view.findViewById<TextView>(R.id.tvBindDouyin)
        tvBindDouyin.click {
            val douyinUserUrl = editDouyinUserUrl.text.toString()
            // TextUtils.isEmpty only rejects zero-length text, so whitespace such as " " is passed
            // to the listener unchanged.
            if (TextUtils.isEmpty(douyinUserUrl)) {
                toast("请查看教程，输入您的抖音个人中心链接")
            } else {
                dismiss()
                onSureListener.onSure(douyinUserUrl)
            }
        }
        setContentView(view)

        // Assigning the attributes back to the window is what applies the new gravity and width.
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    interface OnSureListener {
        fun onSure(douyinUrl: String)
    }
}
