// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.openapi

import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface IWXAPI {
    val isWXAppInstalled: Boolean

    /** Stand-in only: the last request given to sendReq. */
    val lastRequest: BaseReq?

    fun registerApp(appId: String?): Boolean

    fun sendReq(req: BaseReq?): Boolean

    /** Hands a WeChat answer carried by intent to handler; false when intent carries none. */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean
}

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq)

    fun onResp(resp: BaseResp)
}
