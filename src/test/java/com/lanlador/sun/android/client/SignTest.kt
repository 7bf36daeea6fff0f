/*
 * Checks Sign's request parameters against a signature that the test works out again on its own.
 * Map input is serialized into jsonStr. Empty input signs the millisecond time held in accessId.
 * String input is signed exactly as passed. timeIn checks the accessId shape and returns its time,
 * which both bounds the clock and, for empty input, is the signed text.
 */
package com.lanlador.sun.android.client

import java.net.URLEncoder
import java.security.MessageDigest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signature the server verifies: md5(urlencode(jsonStr, or the time when it is empty) + key)[8, 18). */
@RunWith(RobolectricTestRunner::class)
class SignTest {
    /**
     * The 34 characters the six-character accessId suffix must come from: 25 letters without 'o'
     * and the digits 1 to 9 without 0.
     */
    private val base = "abcdefghijklmnpqrstuvwxyz123456789"

    /**
     * Hashes the UTF-8 URL encoding of text with the key appended and writes it as 32 lowercase
     * hex characters, then keeps characters 8 to 17. The %02x format pads each byte, so 0x0a
     * becomes "0a" and every later offset stays in place.
     */
    private fun signOf(text: String) = MessageDigest.getInstance("MD5")
        .digest((URLEncoder.encode(text, "UTF-8") + "YOUR_SIGN_KEY").toByteArray())
        .joinToString("") { "%02x".format(it) }.substring(8, 18)

    /** Checks the accessId shape and returns the time inside it. */
    private fun timeIn(params: Map<String, String>, before: Long): String {
        // matchEntire accepts only api_<digits>_<six suffix characters> with nothing around it,
        // and the !! fails the test on any other shape.
        val m = Regex("api_(\\d+)_([$base]{6})").matchEntire(params.getValue("accessId"))!!
        val time = m.groupValues[1]
        // The time must fall between the moment before the call and now, so a stale or future
        // stamp fails.
        assertTrue(time.toLong() in before..System.currentTimeMillis())
        return time
    }

    @Test
    fun mapParamsAreSignedOverTheirJson() {
        val before = System.currentTimeMillis()
        // The Chinese text, the space and the '&' all change under URL encoding, so the signature
        // only matches if encoding happens before hashing.
        val p = Sign.getParams(mapOf("uId" to "好评 1&ok", "page" to 2))
        val json = JSONObject(p.getValue("jsonStr"))
        assertEquals(setOf("uId", "page"), json.keys().asSequence().toSet())
        assertEquals("好评 1&ok", json.getString("uId"))
        assertEquals(2, json.getInt("page"))
        timeIn(p, before)
        assertEquals(signOf(p.getValue("jsonStr")), p["signature"])
        // Only jsonStr, accessId and signature are returned, with no extra keys.
        assertEquals(3, p.size)
    }

    @Test
    fun emptyParamsAreSignedOverTheTimeInTheAccessId() {
        val before = System.currentTimeMillis()
        // Both ways of asking for empty parameters must give an empty jsonStr and a signature over
        // the accessId time.
        for (p in listOf(Sign.emptyParams(), Sign.getParams(""))) {
            assertEquals("", p["jsonStr"])
            assertEquals(signOf(timeIn(p, before)), p["signature"])
        }
    }

    @Test
    fun stringParamsAreSignedAsGiven() {
        val text = "{\"mobile\":\"13800000001\",\"comments\":\"好评 2&ok\"}"
        val p = Sign.getParams(text)
        assertEquals(text, p["jsonStr"])
        // computed outside the JVM; its md5 has a byte under 0x10, so hex padding counts
        assertEquals("095e94100d", p["signature"])
        // A lower bound of 0 means only the accessId shape is checked here.
        timeIn(p, 0)
    }

    @Test
    fun accessIdSuffixDrawsFromTheWholeBaseString() {
        // 300 draws of six characters give 1800 samples, so a symbol missing every time has odds
        // of about (33/34)^1800, close to zero.
        val seen = (1..300).flatMap { Sign.emptyParams().getValue("accessId").takeLast(6).toList() }.toSet()
        assertEquals(base.toSet(), seen)
    }
}
