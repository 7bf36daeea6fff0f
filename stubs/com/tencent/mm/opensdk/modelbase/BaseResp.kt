// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelbase

/** WeChat's answer to a request; errCode is one of ErrCode. */
abstract class BaseResp {
    var errCode: Int = ErrCode.ERR_OK
    abstract val type: Int

    /**
     * Only three codes are defined here; the SDK's ErrCode also has ERR_SENT_FAILED (-3) and
     * ERR_AUTH_DENIED (-4).
     */
    object ErrCode {
        const val ERR_OK = 0
        const val ERR_COMM = -1
        const val ERR_USER_CANCEL = -2
    }

    override fun toString() = "${javaClass.simpleName}(type=$type, errCode=$errCode)"
}
