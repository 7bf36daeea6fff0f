/*
 * Helpers that read okhttp response bodies as JSON with a "status" field. Only "200" invokes the
 * callback; any other status passes "message" to toast or print. moshi decodes a string into T.
 */
package com.lanlador.sun.android.tools

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import org.json.JSONObject

fun ResponseBody.parse(success: (String) -> Unit) {
    // string() consumes the body, so each body can be parsed only once.
    val result = string()
    val json = JSONObject(result)
    // optString turns a numeric 200 into "200". A missing status becomes "" and falls to else.
    when (json.optString("status")) {
        "200" -> success(result)
        else -> {
            toast(json.optString("message"))
        }
    }
}

inline fun <reified T> String.moshi(): T? {
    val moshi = Moshi.Builder()
        .build()
    // A new Moshi is built on each call. T::class.java drops generic arguments.
    val jsonAdapter = moshi.adapter<T>(T::class.java)
    return jsonAdapter.fromJson(this)
}

fun ResponseBody.douyinTaskParse(success: (JSONObject) -> Unit) {
    val string = string()
    val json = JSONObject(string)
    when (json.optString("status")) {
        "200" -> {
            success(json)
        }
        else -> {
            val message = json.optString("message")
            print("ERROR", message)
        }
    }

}
