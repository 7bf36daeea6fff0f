/*
 * Shows the bind-WeChat dialog over a release screen and reads every text in its layout. It then
 * calls jumpWechat and checks that, with WeChat not installed, the call only toasts and starts no
 * activity.
 */
package com.lanlador.sun.android.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.release.ReleaseStep01Activity
import com.lanlador.sun.android.tools.jumpWechat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BindWechatDialogTest : AppTest() {
    /**
     * Collects texts depth first in child order, so the result matches layout order; views that
     * are neither text nor groups add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun dialogShowsAndJumpWechatSaysNotInstalled() {
        val host = open(ReleaseStep01Activity::class.java).get()
        BindWechatDialog(host).show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is BindWechatDialog && dialog.isShowing)
        assertEquals(listOf("绑定微信", "请先绑定微信后再进行操作"), texts(dialog.window!!.decorView))

        host.jumpWechat()
        assertEquals("微信未安装", lastToast())
        // No started intent shows the jump stopped at the toast.
        assertNull(nextStarted(host))
    }
}
