// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.constants

/** The command type of each request and response. */
object ConstantsAPI {
    const val COMMAND_SENDAUTH = 1
    const val COMMAND_SENDMESSAGE_TO_WX = 2
    const val COMMAND_PAY_BY_WX = 5
}
