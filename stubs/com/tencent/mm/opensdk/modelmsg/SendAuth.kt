// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth private constructor() {

    /** The answer to a sign-in request; code is the authorisation code. */
    class Resp : BaseResp() {
        /**
         * This starts as the empty string, where the SDK's field starts as null.
         */
        var code: String = ""
        override val type: Int get() = ConstantsAPI.COMMAND_SENDAUTH
    }
}
