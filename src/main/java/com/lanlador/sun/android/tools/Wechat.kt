/*
 * Wraps the WeChat SDK with one shared API handle and three actions on it: opening the WeChat app,
 * sending a bitmap as an image message, and sending a payment request. initWechat must run first,
 * because each action reaches the SDK through iwxApi; while the handle is null, jumpWechat does
 * nothing and the share and pay requests are built but not sent. Replies from WeChat come back
 * through the activities in the wxapi package, not through these functions.
 */
package com.lanlador.sun.android.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import com.lanlador.sun.android.TheApp
import com.lanlador.sun.android.pay.WXPayInfo
import com.lanlador.sun.android.poster.PosterActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * Shared by every function here and by both wxapi entry activities; null until initWechat assigns
 * it.
 */
var iwxApi: IWXAPI? = null

//微信初始化
fun TheApp.initWechat() {
    iwxApi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", true)
    iwxApi?.registerApp("YOUR_WECHAT_APP_ID")
}

//启动微信
fun Activity.jumpWechat() {

    iwxApi?.let { api ->
        if (api.isWXAppInstalled) {
            //启动微信



            val intent = Intent(Intent.ACTION_MAIN)
            // Targets WeChat's launcher screen by package and class name, so only WeChat can
            // receive this intent.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Starting an activity in another app's task needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } else toast("微信未安装")
    }
}

//微信分享
fun PosterActivity.shareWechat(bitmap: Bitmap, isTimeline: Boolean) {

    val msg = WXMediaMessage()
    //图片对象
    val imgObj = WXImageObject(bitmap)
    msg.mediaObject = imgObj
    //设置缩略图
    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true)
    // The thumbnail goes as an encoded image (JPEG), which WeChat decodes; raw pixels it can't.
    val buffer = ByteArrayOutputStream()
    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, buffer)
    val bs = buffer.toByteArray()
    msg.thumbData = bs

    val req = SendMessageToWX.Req()
    // Builds the transaction tag from the current time in milliseconds, so two shares are told
    // apart unless sent in the same millisecond.
    req.transaction = "img" + System.currentTimeMillis()
    req.message = msg

    // True posts to the Moments timeline; false opens a chat to pick a contact.
    if (isTimeline) req.scene = SendMessageToWX.Req.WXSceneTimeline
    else req.scene = SendMessageToWX.Req.WXSceneSession

    iwxApi?.sendReq(req)

}

//微信支付
fun Activity.wechatPay(wxPayInfo: WXPayInfo) {

    val req = PayReq()
    req.appId = "YOUR_WECHAT_APP_ID"
    req.partnerId = wxPayInfo.partnerId
    req.prepayId = wxPayInfo.prepayId
    req.nonceStr = wxPayInfo.nonceStr
    req.timeStamp = wxPayInfo.timestamp
    req.packageValue = "Sign=WXPay"
    req.sign = wxPayInfo.sign

    iwxApi?.sendReq(req)
}
