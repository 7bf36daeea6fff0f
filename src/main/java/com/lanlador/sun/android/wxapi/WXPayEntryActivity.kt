/*
 * Receives WeChat payment results through the shared iwxApi handle and reacts to them by error
 * code. Success and a general error each show a toast and post a fixed string on EventBus for
 * listeners elsewhere. A cancel only shows a toast, and other codes are ignored. The activity
 * closes after every response.
 */
package com.lanlador.sun.android.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanlador.sun.android.library.eventbus.EventBus
import com.lanlador.sun.android.tools.iwxApi
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        iwxApi?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        print("WECHAT", baseReq.toString())
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                toast("支付成功")
                // Listeners get only this exact string, so changing its text breaks every
                // subscriber that compares against it.
                EventBus.post("支付成功")
            }
            BaseResp.ErrCode.ERR_COMM -> {
                toast("支付失败,可以在待支付订单中继续完成支付")
                EventBus.post("支付失败")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> toast("取消支付")
            else -> {
            }
        }
        // Runs for every error code, including those ignored above, so the activity never stays
        // open.
        finish()
    }

}
