/*
 * Turns request data into the signed field map that ApiService sends. The payload becomes a JSON
 * string, or the current time in milliseconds when there is no payload. That string is URL-encoded
 * and the key is appended. Ten hex characters of its MD5 digest become the signature. The same
 * timestamp goes into a randomly suffixed accessId, so two calls with the same input still differ.
 */
package com.lanlador.sun.android.client

import com.lanlador.sun.android.tools.print
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale
import java.util.Random
import org.json.JSONObject

@Suppress("EXPERIMENTAL_IS_NOT_ENABLED")
@OptIn(ExperimentalStdlibApi::class)
object Sign {

    /**
     *获取无参请求的请求参数
     */
    fun emptyParams(): Map<String, String> {
        return getParams(HashMap<String, Any>())
    }

    fun getParams(params: Map<String, Any>): Map<String, String> {
        // An empty map gives an empty jsonStr rather than "{}", and that sends the signing down
        // the timestamp branch.
        val jsonStr = (if (params.isNotEmpty()) JSONObject(params).toString() else "")
        val time = System.currentTimeMillis().toString()
        val signStr = if (jsonStr.isEmpty()) time else jsonStr
        var enCodeSignStr = ""
        try {
            enCodeSignStr = URLEncoder.encode(signStr, CHARSETNAME)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mapOf(
            JSON_STR to jsonStr,
            ACCESS_ID to getAccessId(time),
            SIGNATURE to getSignature(enCodeSignStr)
        )
    }

    /**
     * This overload takes a ready JSON string and signs it unchanged, so the string signed is
     * exactly the jsonStr that is sent.
     */
    fun getParams(jsonStr: String): Map<String, String> {
        val time = System.currentTimeMillis().toString()
        val signStr = if (jsonStr.isEmpty()) time else jsonStr
        var enCodeSignStr = ""
        try {
            enCodeSignStr = URLEncoder.encode(signStr, CHARSETNAME)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mapOf(
            ACCESS_ID to getAccessId(time),
            SIGNATURE to getSignature(enCodeSignStr),
            JSON_STR to jsonStr
        )
    }

    private fun getSignature(signStr: String): String {
        // An MD5 hex digest has 32 characters, so substring(8,18) keeps the ten characters at
        // indices 8 through 17.
        return md5Handler(signStr.plus(PRIVATE_KEY)).substring(8,18)
    }

    private fun getAccessId(time: String): String {
        val rand = Random()
        val builder = StringBuffer()
        for (i in 0 until 6){
            val index = rand.nextInt(ACCESSID_BASE_STR.length)
            builder.append(ACCESSID_BASE_STR[index])
        }
        // For a time of "123" the result looks like "api_123_k7m2xq": the prefix, the time, an
        // underscore and six characters drawn from ACCESSID_BASE_STR.
        return ACCESS_BASE + time + "_" + builder
    }

    /**
     * MD5 加密
     */
    private fun md5Handler(signStr: String): String {
        return try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            val digest: ByteArray = instance.digest(signStr.toByteArray())
            bytesToHex(digest)
        } catch (exception: Exception) {
            print("SIGN :", "请求参数加密处理异常" + exception.message)
            ""
        }
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val builder: StringBuffer = StringBuffer()
        bytes.forEach {
            // Kotlin bytes are signed, so adding 256 turns -1 into 255, written "ff". Values below
            // 16 get a leading zero so every byte takes two digits; for example, 10 becomes "0a".
            var l = it.toInt()
            if (l < 0) {
                l += 256
            }
            if (l < 16) {
                builder.append("0")
            }
            builder.append(l.toString(16))
        }
        return builder.toString().lowercase(Locale.getDefault())
    }

    private const val PRIVATE_KEY = "YOUR_SIGN_KEY"
    private const val CHARSETNAME = "UTF-8"
    private const val ACCESS_ID = "accessId"
    private const val SIGNATURE = "signature"
    private const val ACCESS_BASE = "api_"
    private const val JSON_STR = "jsonStr"
    private const val ACCESSID_BASE_STR = "abcdefghijklmnpqrstuvwxyz123456789"
}
