/*
 * Walks the user through a three-step image guide in a full-screen dialog that back press and
 * outside touches cannot close. Each tap on the button advances the guide image. On the third
 * step, a tap records through Hawk that the first run is done and closes the dialog.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click

//引导页弹窗
class GuideDialog : Dialog {
    /**
     * Valid values are 1 to 3, and the value is never reset. Showing this same instance again
     * therefore starts at the last step, where one tap finishes.
     */
    private var guideIndex = 1 //当前是第几步骤

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView(context)
    }

    constructor(context: Context) : this(context, R.style.dialog_guide_style) {

    }

    private fun initView(context: Context) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_guide, null)
        val imageBtn = view.findViewById<ImageView>(R.id.imageBtn)
        val imageGuide = view.findViewById<ImageView>(R.id.imageGuide)
        imageBtn.click {
            when (guideIndex) {
                1 -> {
                    guideIndex++
                    imageGuide.setImageResource(R.mipmap.guide_image02)
                }
                2 -> {
                    guideIndex++
                    imageGuide.setImageResource(R.mipmap.guide_image03)
                }
                // This branch is the only way the dialog closes, since it is made non-cancelable
                // below.
                3 -> {
                    Hawk.putIsFirst(false)
                    dismiss()
                }
            }
        }
        setContentView(view)

        val lp = window?.attributes
        lp?.gravity = Gravity.TOP
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
