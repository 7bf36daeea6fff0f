// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq

class SendMessageToWX private constructor() {

    /** Shares message to a chat (WXSceneSession) or to Moments (WXSceneTimeline). */
    class Req : BaseReq() {
        var message: WXMediaMessage? = null
        var scene: Int = WXSceneSession
        override val type: Int get() = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX

        /**
         * The SDK also defines WXSceneFavorite (2), which this stub lacks.
         */
        companion object {
            const val WXSceneSession = 0
            const val WXSceneTimeline = 1
        }
    }
}
