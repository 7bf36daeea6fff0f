/*
 * Shows a poster image and a QR code passed in through the intent, and lets the user share or save
 * them as one picture. initObject loads both views from the extras, and setListener wires the
 * toolbar and three buttons. The WeChat buttons and the download button all go through
 * shareBitmap, which renders the laid-out poster view and QR view into a single bitmap, so it only
 * works once both views have a size. savePoster writes that bitmap as a PNG to the public Pictures
 * folder and adds it to MediaStore.
 */
package com.lanlador.sun.android.poster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.ActivityManager
import com.lanlador.sun.android.tools.albumPermission
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.encodeQR
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.shareWechat
import com.lanlador.sun.android.tools.toast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class PosterActivity : BaseActivity() {

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and is padded down by the same amount, so its
        // 44dp content sits below the status bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = 44.dp + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        val posterImage = intent.getStringExtra("POSTER_IMAGE")
        val qrCodeImage = intent.getStringExtra("QR_CODE_IMAGE")
        "POSTER".print(posterImage ?: "")

        findViewById<SimpleDraweeView>(R.id.imagePoster).setImageURI(posterImage)
        // A missing QR_CODE_IMAGE extra leaves qrCodeImage null, so the view is given a null
        // bitmap.
        findViewById<ImageView>(R.id.imageQRCode).setImageBitmap(qrCodeImage?.encodeQR())
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.imageWechat).click {
            // Both WeChat buttons share the same composed bitmap and differ only in the flag
            // passed to shareWechat.
            shareWechat(shareBitmap(), false)
        }
        findViewById<ImageView>(R.id.imageWechatSociety).click {
            shareWechat(shareBitmap(), true)
        }
        findViewById<ImageView>(R.id.imageDownload).click {
            // savePoster runs only from the block handed to albumPermission.
            albumPermission {
                savePoster()
            }
        }
    }

    private fun shareBitmap(): Bitmap {
        // Bitmap.createBitmap rejects a zero width or height, so the poster view must already be
        // measured. bitmap and bitmapQRCode start blank; the visible content comes from the two
        // view draw calls.
        var bitmap = Bitmap.createBitmap(findViewById<SimpleDraweeView>(R.id.imagePoster).width, findViewById<SimpleDraweeView>(R.id.imagePoster).height, Bitmap.Config.ARGB_8888)
        val bitmapQRCode = Bitmap.createBitmap(findViewById<ImageView>(R.id.imageQRCode).width, findViewById<ImageView>(R.id.imageQRCode).height, Bitmap.Config.ARGB_8888)

        val outBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvasBitmap = Canvas(outBitmap)

        val paint = Paint()
        paint.isAntiAlias = true // 抗锯齿
        paint.isFilterBitmap = true // 对位图进行滤波处理
        paint.isDither = true // 防抖动

        canvasBitmap.drawBitmap(bitmap, 0f, 0f, paint) // 将原位图画到输出画布上
        // Centers the QR code horizontally over the poster: a 1080px poster and a 300px QR view
        // give x = 390. y puts it 125dp plus the status bar height below the top.
        val x = (findViewById<SimpleDraweeView>(R.id.imagePoster).width - findViewById<ImageView>(R.id.imageQRCode).width).toFloat() / 2
        val y = 125.dp.toFloat() + getStatusBarHeight()
        findViewById<SimpleDraweeView>(R.id.imagePoster).draw(canvasBitmap) // 将海报视图画到输出画布上
        // The poster view was drawn at the origin before this translate; the QR view drawn after
        // it lands at (x, y).
        canvasBitmap.translate(x, y)
        canvasBitmap.drawBitmap(bitmapQRCode, 0f, 0f, paint) // 将二维码位图画到输出画布上
        findViewById<ImageView>(R.id.imageQRCode).draw(canvasBitmap)
        return outBitmap
    }

    fun savePoster() {
        val outBitmap = shareBitmap()

        try {
            val systemTime = System.currentTimeMillis()
            // The millisecond timestamp gives each save its own file name.
            val fileName = "poster_" + systemTime + ".png"
            val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    fileName)
            // The stream must be flushed and closed before MediaStore reads the file, or the copy
            // may be incomplete; use closes it on an error too.
            val output = FileOutputStream(file)
            output.use {
                // PNG is lossless, so the quality value 90 has no effect.
                outBitmap.compress(Bitmap.CompressFormat.PNG, 90, output)
                output.flush()
            }
            // Adds a copy of the written file to the system image store, titled with fileName.
            MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, fileName, null)
            toast("海报保存至" + file.absolutePath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            toast("海报保存失败")
        } catch (e: Exception) {
            e.printStackTrace()
            toast("海报保存失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from ActivityManager.instance when it is destroyed.
        ActivityManager.instance.remove(this@PosterActivity)
    }

    override fun getLayoutId(): Int = R.layout.activity_poster

}
