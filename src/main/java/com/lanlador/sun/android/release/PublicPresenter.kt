/*
 * Publishes a task for a view. present encodes a ReleaseInfoBean to JSON and sends it through the
 * client's publishTask call. It then decodes the response's data object into a TaskOrderBean and
 * hands it to the view. Requests run in a main-thread scope that cancel tears down.
 */
package com.lanlador.sun.android.release

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject

class PublicPresenter(private val view: PublicView) {
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    fun present(releaseInfoBean: ReleaseInfoBean) {
        mainScope.launch {
            try {
                // The JSON encoding and the publishTask call run on the IO dispatcher, and the
                // coroutine resumes on the main thread with the body.
                val response: ResponseBody = withContext(Dispatchers.IO) {
                    // 创建JsonAdapter
                    val moshi = Moshi.Builder().build()
                    val adapter = moshi.adapter(ReleaseInfoBean::class.java)
                    val json = adapter.toJson(releaseInfoBean)
                    val service = Client.create()
                    service.publishTask(Sign.getParams(json))
                }
                response.parse {
                    // If data is missing or decodes to null, the view gets no callback.
                    JSONObject(it).optJSONObject("data")?.run {
                        // 创建JsonAdapter
                        val moshi = Moshi.Builder().build()
                        moshi.adapter(TaskOrderBean::class.java).fromJson(
                            toString()
                        )?.apply {
                            view.onPubSuccess(this)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from encoding, the request or parsing ends here, so the view is
                // never called on failure.
                e.toast()
            }
        }
    }
}
