/*
 * Confirms a send action by putting the given text into a fixed sentence on the task-confirmation
 * layout. The confirm icon dismisses the dialog and calls the listener with no arguments, while
 * the cancel icon only dismisses.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.click

//发送抖音任务弹窗
class DouyinTaskDialog : Dialog {

    private var onSureListener: OnSureListener? = null
    /**
     * This property has no initializer, which Kotlin accepts because every constructor path ends
     * in the four-argument constructor. That constructor assigns it before initView reads it.
     */
    private var douyinContent: String

    constructor(context: Context, douyinContent: String, onSureListener: OnSureListener) : this(context, douyinContent, onSureListener, R.style.dialog_bottom_full) {

    }

    constructor(context: Context, douyinContent: String, onSureListener: OnSureListener, themeResId: Int) : super(context, themeResId) {
        this.onSureListener = onSureListener
        this.douyinContent = douyinContent
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_douyin_task, null)
        val tvTaskContent: TextView = view.findViewById(R.id.tvTaskContent)
        val imageSure: ImageView = view.findViewById(R.id.imageSure)
        val imageCancel: ImageView = view.findViewById(R.id.imageCancel)
        // The sentence is set once during construction, so showing different content means
        // building a new dialog.
        tvTaskContent.text = "您已确认给TA $douyinContent"
        imageSure.click {
            dismiss()
            onSureListener?.onSure()
        }
        imageCancel.click {
            dismiss()
        }
        setContentView(view)
    }

    interface OnSureListener {
        fun onSure()
    }
}
