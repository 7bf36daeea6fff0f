/*
 * Opens the WeChat callback screens with crafted answers. Each one must finish at once and show
 * the matching toast, and a successful payment must also post one string on the UI event bus.
 */
package com.lanlador.sun.android.wxapi

import android.app.Activity
import android.content.Intent
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.library.eventbus.EventBus
import com.lanlador.sun.android.library.eventbus.UI
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WechatEntryTest : AppTest() {
    /**
     * Builds an intent with the command type and error code extras that the callback screens read.
     */
    private fun answer(command: Int, err: Int) = Intent()
        .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, command).putExtra(WXAPIFactory.EXTRA_ERR_CODE, err)

    /**
     * Each callback screen must finish itself as soon as it is opened.
     */
    private fun <T : Activity> finished(type: Class<T>, intent: Intent) = assertTrue(open(type, intent).get().isFinishing)

    @Test
    fun loginAndPayResultsToastPostAndFinish() {
        finished(WXEntryActivity::class.java, answer(ConstantsAPI.COMMAND_SENDAUTH, ErrCode.ERR_USER_CANCEL))
        assertEquals("取消登录", lastToast())
        finished(WXEntryActivity::class.java, answer(ConstantsAPI.COMMAND_SENDAUTH, ErrCode.ERR_COMM))
        assertEquals("登录失败", lastToast())

        val posted = mutableListOf<String>()
        // The tag given here is the one unregistered in the finally block.
        EventBus.register("WechatEntryTest", UI, String::class.java) { posted += it }
        try {
            finished(WXPayEntryActivity::class.java, answer(ConstantsAPI.COMMAND_PAY_BY_WX, ErrCode.ERR_OK))
            // The post is delivered asynchronously on the UI channel, so the test waits for it.
            waitFor { posted.isNotEmpty() }
            assertEquals("支付成功", lastToast())
            finished(WXPayEntryActivity::class.java, answer(ConstantsAPI.COMMAND_PAY_BY_WX, ErrCode.ERR_USER_CANCEL))
            assertEquals("取消支付", lastToast())
            waitFor { true }
            // Only the successful payment may post; a cancelled one adds nothing.
            assertEquals(listOf("支付成功"), posted)
        } finally {
            // The listener is unregistered even if an assertion fails, so it cannot outlive the
            // test.
            EventBus.unregister("WechatEntryTest")
        }
    }
}
