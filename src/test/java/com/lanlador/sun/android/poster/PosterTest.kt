/*
 * Drives the poster screen end to end. It decodes the QR bitmap on screen back to text and taps
 * both WeChat share buttons, reading the request each one left. It then taps save three times:
 * once to meet the permission prompt, once to save to Pictures, and once more after the folder is
 * removed.
 */
package com.lanlador.sun.android.poster

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.tools.iwxApi
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

/** Poster with the invitation link's QR code, shared to WeChat chat or Moments, saved after asking. */
class PosterTest : AppTest() {
    @Test
    fun showsQrSharesToWechatAndSavesAfterPermission() {
        // The invite link is built on the stub server's address and passed in as the QR content,
        // so the decoded text has a known value to match.
        val link = "${server.url}/invite?code=10000001"
        val poster = open(PosterActivity::class.java, Intent().putExtra("POSTER_IMAGE", "${server.url}/static/poster.png")
            .putExtra("QR_CODE_IMAGE", link)).get()
        val qr = (poster.findViewById<ImageView>(R.id.imageQRCode).drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with a stride of the bitmap width, which is the
        // ARGB layout that RGBLuminanceSource expects.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        // The decoded text must equal the whole link, query string included.
        assertEquals(link, read.text)

        poster.findViewById<View>(R.id.imageWechat).tap()
        // Each share tap replaces lastRequest, so the chat request has to be read before the
        // Moments button is tapped.
        val chat = iwxApi!!.lastRequest as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene)
        assertTrue((chat.message!!.mediaObject as WXImageObject).imageData.isNotEmpty())
        // The thumbnail is an encoded image that a decoder reads.
        assertNotNull(ImageIO.read(ByteArrayInputStream(chat.message!!.thumbData)))
        poster.findViewById<View>(R.id.imageWechatSociety).tap()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, (iwxApi!!.lastRequest as SendMessageToWX.Req).scene)

        val save = poster.findViewById<View>(R.id.imageDownload)
        save.tap()
        // The first tap without the grant only asks for storage write, and single() also fails if
        // more than one permission was asked for.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(poster).lastRequestedPermission.requestedPermissions.single())
        shadowOf(poster.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Waiting over a second lets the next tap past the one-second double-click guard.
        Thread.sleep(1100)
        save.tap()
        // The file lands in Pictures; registering it (MediaStore.insertImage) needs ImageDecoder, which the host lacks.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!
        // Exactly one file may start with poster_, and it must not be empty.
        assertTrue(saved.single { it.name.startsWith("poster_") }.length() > 0)

        // Where the pictures folder can't be written, the user is told the poster wasn't saved.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).deleteRecursively()
        // Clearing old toasts means lastToast can only return the one from this tap.
        ShadowToast.reset()
        Thread.sleep(1100)
        save.tap()
        // The message means the poster could not be saved.
        assertEquals("海报保存失败", lastToast())
    }
}
