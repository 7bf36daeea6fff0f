/*
 * A plain Dialog whose content is the dialog_loading layout, set once at construction.
 */
package com.lanlador.sun.android.dialog

import android.app.Dialog
import android.content.Context
import com.lanlador.sun.android.R

//加载中弹窗
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}
