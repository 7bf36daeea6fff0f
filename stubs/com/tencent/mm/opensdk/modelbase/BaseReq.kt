// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelbase

/** A request the app sends to WeChat. */
abstract class BaseReq {
    var transaction: String? = null
    abstract val type: Int

    override fun toString() = "${javaClass.simpleName}(type=$type, transaction=$transaction)"
}
