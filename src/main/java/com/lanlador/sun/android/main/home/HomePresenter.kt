/*
 * Loads the home screen's banners, news lines and task list off the main thread and hands the
 * parsed lists to a HomeView. Each entry point launches a coroutine in one shared MainScope and
 * runs its network calls one after another on the IO dispatcher. It then passes each response to
 * parse and calls the view's success callbacks in a fixed order. After cancel, later launches
 * never run their body. Any exception thrown inside a run's try block is shown as a toast, and
 * that run's remaining callbacks are skipped.
 */
package com.lanlador.sun.android.main.home

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomePresenter(
    private val view: HomeView
) {
    
    /**
     * Shared by both present methods. Its supervisor job keeps one failed launch from cancelling
     * the other, and the main dispatcher puts view calls on the UI thread.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }
    
    fun present() {
        mainScope.launch {
            try {
                val bannerResult = withContext(Dispatchers.IO) {
                    Client.create().getBanner(Sign.emptyParams())
                }
                // Starts only after the banner request returns, so the two round trips add up.
                // Both results are awaited before either is parsed, so a failing news request
                // means no banner callback either.
                val newsResult = withContext(Dispatchers.IO) {
                    Client.create().newsFlash(Sign.emptyParams())
                }
                bannerResult.parse {
                    // optJSONArray gives null when data is missing or not an array; the loop then
                    // runs zero times and the view gets an empty list.
                    val jsonArray = JSONObject(it).optJSONArray("data")
                    val result = mutableListOf<BannerBean>()
                    for (index in 0 until (jsonArray?.length() ?: 0)) {
                        // Elements that are not objects, or that Moshi decodes to null, are
                        // skipped, so the list can be shorter than the array.
                        jsonArray?.optJSONObject(index)?.toString()?.also { json ->
                            Moshi.Builder()
                                .build()
                                .adapter(BannerBean::class.java)
                                .fromJson(json)
                                ?.also { banner ->
                                    result.add(banner)
                                }
                        }
                    }
                    view.onBannerSuccess(result)
                }
                newsResult.parse {
                    val jsonArray = JSONObject(it).optJSONArray("data")
                    val result = mutableListOf<String>()
                    for (index in 0 until (jsonArray?.length() ?: 0)) {
                        // optString turns numbers and other values into text, so every slot yields
                        // one entry, e.g. three elements in, three strings out.
                        result.add(jsonArray?.optString(index) ?: "")
                    }
                    view.onNewsSuccess(result)
                }
            } catch (exception: Exception) {
                toast(exception)
            }
        }
    }
    
    fun presentTask() {
        mainScope.launch {
            try {
                val taskResult = withContext(Dispatchers.IO) {
                    // Always requests the first page of ten items for the stored user id.
                    Client.create().homeTaskList(
                        Sign.getParams(
                            mapOf(
                                "uId" to Hawk.getUserId(),
                                "page" to 1,
                                "pageSize" to 10
                            )
                        )
                    )
                }
                val bannerResult = withContext(Dispatchers.IO) {
                    Client.create().getBanner(Sign.emptyParams())
                }
                taskResult.parse {
                    val data = JSONObject(it).optJSONObject("data")
                    // Stored before the list is read; a missing data object or field stores 0.
                    Hawk.putIsBind(data?.optInt("isBind") ?: 0)
                    val list = data?.optJSONArray("list")
                    val result = mutableListOf<DouyinTaskBean>()
                    for (index in 0 until (list?.length() ?: 0)) {
                        list?.optJSONObject(index)?.toString()?.also { json ->
                            Moshi.Builder()
                                .build()
                                .adapter(DouyinTaskBean::class.java)
                                .fromJson(json)
                                ?.also { task ->
                                    result.add(task)
                                }
                        }
                    }
                    // Tasks are delivered before banners, matching the order the two results are
                    // parsed.
                    view.onTaskSuccess(result)
                }
                bannerResult.parse {
                    val jsonArray = JSONObject(it).optJSONArray("data")
                    val result = mutableListOf<BannerBean>()
                    for (index in 0 until (jsonArray?.length() ?: 0)) {
                        jsonArray?.optJSONObject(index)?.toString()?.also { json ->
                            Moshi.Builder()
                                .build()
                                .adapter(BannerBean::class.java)
                                .fromJson(json)
                                ?.also { banner ->
                                    result.add(banner)
                                }
                        }
                    }
                    view.onBannerSuccess(result)
                }
            } catch (exception: Exception) {
                // Reached for a failed request or an unreadable response; callbacks not yet made
                // in this run are skipped.
                toast(exception)
            }
        }
    }
}
