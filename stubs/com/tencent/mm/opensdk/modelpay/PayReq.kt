// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

/** A WeChat Pay request for a prepay order. */
class PayReq : BaseReq() {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var packageValue: String? = null
    var sign: String? = null
    override val type: Int get() = ConstantsAPI.COMMAND_PAY_BY_WX
}

/** The result of a PayReq: errCode ERR_OK paid, ERR_COMM failed, ERR_USER_CANCEL cancelled. */
class PayResp : BaseResp() {
    override val type: Int get() = ConstantsAPI.COMMAND_PAY_BY_WX
}
