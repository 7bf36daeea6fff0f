/*
 * Shows a fixed layout in a dialog centered on screen and stretched to full width. No views are
 * looked up and no listeners are set, so it returns nothing to the caller.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.lanlador.sun.android.R

//绑定微信弹窗
class BindWechatDialog(context: Context) : Dialog(context, R.style.dialog_bottom_full) {

    init {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_bind_wechat, null)
        setContentView(view)

        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }
}
