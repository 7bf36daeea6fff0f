// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp

object WXAPIFactory {
    /** Extras of an answer intent, read by handleIntent. */
    const val EXTRA_COMMAND_TYPE = "stub.wechat.command_type"
    const val EXTRA_ERR_CODE = "stub.wechat.err_code"
    const val EXTRA_AUTH_CODE = "stub.wechat.auth_code"

    /**
     * Whether a PayReq is answered paid (ERR_OK). False: every payment is answered unpaid (ERR_COMM).
     * Only a test's own call sets it; no app code does.
     */
    @JvmStatic
    var answerPaid: Boolean = false

    /**
     * Ignores appId and checkSignature, which the SDK uses.
     */
    @JvmStatic
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean): IWXAPI =
        StandInWXAPI(context.applicationContext ?: context)
}

/**
 * No WeChat app is installed. Requests are kept; a PayReq is answered at once by starting the app's
 * wxapi.WXPayEntryActivity with the result in its extras, as WeChat would after a payment.
 */
private class StandInWXAPI(private val context: Context) : IWXAPI {
    /**
     * Always false, unlike the SDK, which checks the device for WeChat.
     */
    override val isWXAppInstalled: Boolean = false

    override var lastRequest: BaseReq? = null
        private set

    override fun registerApp(appId: String?): Boolean = true

    override fun sendReq(req: BaseReq?): Boolean {
        lastRequest = req
        // Unlike the SDK, which hands requests to WeChat, only a PayReq is answered, at once and
        // from this process.
        if (req is PayReq) {
            val errCode = if (WXAPIFactory.answerPaid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_COMM
            val intent = Intent()
                .setClassName(context.packageName, context.packageName + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
            context.startActivity(intent)
        }
        return true
    }

    override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean {
        if (intent == null || !intent.hasExtra(WXAPIFactory.EXTRA_COMMAND_TYPE)) return false
        val resp = when (intent.getIntExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, 0)) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayResp()
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp().apply {
                code = intent.getStringExtra(WXAPIFactory.EXTRA_AUTH_CODE) ?: ""
            }
            else -> return false
        }
        resp.errCode = intent.getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM)
        handler?.onResp(resp)
        return true
    }
}
