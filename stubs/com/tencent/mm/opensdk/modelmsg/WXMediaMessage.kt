// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here. Written from
// the app's callers (tools/Wechat.kt, wxapi/WXEntryActivity.kt, wxapi/WXPayEntryActivity.kt).
package com.tencent.mm.opensdk.modelmsg

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** A shared message: its content object and a thumbnail. */
class WXMediaMessage {
    var mediaObject: IMediaObject? = null
    var thumbData: ByteArray? = null

    interface IMediaObject
}

/** An image to share, held as PNG bytes. */
class WXImageObject(bitmap: Bitmap) : WXMediaMessage.IMediaObject {
    val imageData: ByteArray = ByteArrayOutputStream().also {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
