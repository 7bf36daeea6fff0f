/*
 * Asks the user to confirm taking down an order, reusing the task-confirmation layout with fixed
 * warning text. The confirm icon closes the dialog and passes the stored task id to the listener,
 * while the cancel icon only closes it.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.click

//取消订单弹窗
class CancelOrderDialog : Dialog {

    private var onSureListener: OnSureListener? = null
    private var taskId: String = ""

    /**
     * The theme id sets the window style, and the short constructor passes the bottom full-width
     * style. Both fields are assigned before initView builds the click handlers.
     */
    constructor(context: Context, taskId: String, onSureListener: OnSureListener, themeResId: Int) : super(context, themeResId) {
        this.onSureListener = onSureListener
        this.taskId = taskId
        initView(context)
    }

    constructor(context: Context, taskId: String, onSureListener: OnSureListener) : this(context, taskId, onSureListener, R.style.dialog_bottom_full) {

    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_douyin_task, null)
        val tvTaskContent: TextView = view.findViewById(R.id.tvTaskContent)
        val imageSure: ImageView = view.findViewById(R.id.imageSure)
        val imageCancel: ImageView = view.findViewById(R.id.imageCancel)
        tvTaskContent.text = "下架后降无法恢复，订单结算在48小时内完成，是否确认下架？"
        // The dialog is dismissed before the callback runs, so the listener is called with the
        // dialog already closing.
        imageSure.click {
            dismiss()
            onSureListener?.onSure(taskId)
        }
        imageCancel.click {
            dismiss()
        }
        setContentView(view)
    }

    interface OnSureListener {
        fun onSure(taskId: String)
    }
}
