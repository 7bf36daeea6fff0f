/*
 * Presents a bottom sheet for choosing what to publish. Tapping the option closes the sheet and
 * then runs the caller's onRelease lambda, while the close icon only dismisses.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.click

//选择发布类型弹窗
class ReleaseDialog : Dialog {

    constructor(context: Context, onRelease: () -> Unit) : super(context, R.style.dialog_bottom_full) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_release, null)
        val tvDouyin: TextView = view.findViewById(R.id.tvDouyin)
        val imageClose: ImageView = view.findViewById(R.id.imageClose)
        // The lambda takes no arguments, so the caller alone decides what happens after the
        // choice.
        tvDouyin.click {
            dismiss()
            onRelease()
        }
        imageClose.click {
            dismiss()
        }

        setContentView(view)

        val lp = window?.attributes
        // The sheet is anchored to the bottom at full width, with enter and exit animation taken
        // from the dialog_animation style.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setWindowAnimations(R.style.dialog_animation)
    }
}
