/*
 * Checks that encodeQR gives a 250 by 250 ARGB bitmap whose pixels match, one for one, a ZXing
 * matrix encoded from the same text.
 */
package com.lanlador.sun.android.tools

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncodeQRTest {
    @Test
    fun bitmapIs250SquareWithBlackModulesWhereZxingSetsThem() {
        val text = "http://127.0.0.1/invite?code=10000001"
        val bitmap = text.encodeQR()!!
        assertEquals(250, bitmap.width)
        assertEquals(250, bitmap.height)
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.config)
        // ZXing is given the same size, so the expected matrix lines up with the bitmap module for
        // module.
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 250, 250)
        val pixels = IntArray(250 * 250).also { bitmap.getPixels(it, 0, 250, 0, 0, 250, 250) }
        // Index it maps to x = it % 250 and y = it / 250, the row-major order in which getPixels
        // filled the array.
        val expected = IntArray(250 * 250) { if (matrix[it % 250, it / 250]) Color.BLACK else Color.WHITE }
        // Counting mismatches rather than comparing arrays makes a failure report how many pixels
        // differ.
        assertEquals("pixels off", 0, pixels.indices.count { pixels[it] != expected[it] })
    }
}
