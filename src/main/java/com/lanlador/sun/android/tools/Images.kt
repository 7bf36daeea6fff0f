/*
 * Turns a string into a 250x250 QR bitmap with ZXing, painting each matrix cell as one pixel.
 * Returns null when encoding throws WriterException.
 */
package com.lanlador.sun.android.tools

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

fun String.encodeQR(): Bitmap? {
    try {
        val bitMatrix = MultiFormatWriter().encode(this, BarcodeFormat.QR_CODE, 250, 250)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix[x, y]) {
                    // Pixels are stored row by row at index y*width+x. For example, x=3, y=2 at
                    // width 250 is index 503. Set cells get -0x1000000 and clear cells get -0x1.
                    pixels[y * width + x] =  -0x1000000
                } else {
                    pixels[y * width + x] = -0x1
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    } catch (e: WriterException) {
        e.printStackTrace()
    }
    return null
}
