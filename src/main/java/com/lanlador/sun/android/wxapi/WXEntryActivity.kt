/*
 * Receives WeChat callbacks that are not payments. The shared iwxApi handle parses the launching
 * intent and calls onReq or onResp on this activity. For a login (SendAuth) response it shows a
 * toast on cancel or failure and logs the auth code on success. Any response then closes the
 * activity.
 */
package com.lanlador.sun.android.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanlador.sun.android.tools.iwxApi
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.toast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        print("WECHAT", "走了")
        iwxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it and not the one that first
        // launched the activity.
        setIntent(intent)
        iwxApi?.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        print("WECHAT", "$resp")
        resp.run {
            if (type == ConstantsAPI.COMMAND_SENDAUTH){
                when (errCode) {
                    BaseResp.ErrCode.ERR_USER_CANCEL -> toast("取消登录")
                    // This cast holds because the type check above limits this branch to SendAuth
                    // responses.
                    BaseResp.ErrCode.ERR_OK -> (this as SendAuth.Resp).run {
                        print("WECHAT", code)
                    }
                    else -> toast("登录失败")
                }
            }
            // Finishes for any response, auth or not.
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        print("WECHAT", "$req")
    }
}
