/*
 * Loads the task list, starts and commits tasks, and binds an account, each as a network call on
 * the IO dispatcher whose JSON reply becomes a callback on the given view. All four request
 * methods share one main-thread scope. create() swaps in a fresh scope. cancel() stops the scope
 * and nulls it, after which present, presentStart and presentBindDouyinAccount do nothing until
 * create() runs again. Every launched request ends by calling view.onFinally(). Errors are
 * toasted, except on commit, where they are only logged.
 */
package com.lanlador.sun.android.player

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.main.home.DouyinTaskBean
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.douyinTaskParse
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Keeps no state besides the scope; the view passed in receives every result.
 */
class VideoCoroutines(private val view: VideoView) {

    /**
     * Null only after cancel(); the ?.launch calls then skip silently instead of failing.
     */
    private var mainScope: CoroutineScope? = MainScope()

    fun present(page: Int) {
        mainScope?.launch {
            try {
                // Building the params, signing and the request all run on the IO dispatcher; the
                // reply is handled back on the main thread.
                val response = withContext(Dispatchers.IO) {
                    val params = mapOf("uId" to Hawk.getUserId(), "page" to page, "pageSize" to 20)
                    Client.create().homeTaskList(Sign.getParams(params))
                }
                response.parse {
                    val jsonObject = JSONObject(it)
                    val data = jsonObject.optJSONObject("data")
                    // Stores the bind flag before building the list; a missing data object or key
                    // stores 0.
                    Hawk.putIsBind(data?.optInt("isBind") ?: 0)
                    val list = data?.optJSONArray("list")
                    val collection = mutableListOf<DouyinTaskBean>()
                    if (list != null) {
                        for (i in 0 until list.length()) {
                            val taskObject = list.optJSONObject(i)
                            val bean = DouyinTaskBean()
                            bean.taskId = taskObject.optString("taskId")
                            bean.coverPhoto = taskObject.optString("coverPhoto")
                            bean.taskTarget = taskObject.optString("taskTarget")
                            bean.taskNum = taskObject.optInt("taskNum")
                            bean.taskOpt = taskObject.optString("taskOpt")
                            bean.playUrl = taskObject.optString("playUrl")
                            bean.sellBi = taskObject.optInt("sellBi")
                            bean.finishNum = taskObject.optInt("finishNum")
                            // Every freshly loaded task starts as not completed, whatever the
                            // server sends.
                            bean.isCompleted = false
                            collection.add(bean)
                        }
                    }
                    // Also called when the reply has no list, with an empty collection.
                    view.onVideoSuccess(collection)
                }
            } catch (e: Exception) {
                e.toast()
            } finally {
                // Runs after both success and error, so loading state can always be cleared here.
                view.onFinally()
            }
        }
    }

    fun create() {
        // Cancels the old scope first, so requests still in flight cannot call back into the view
        // after the swap.
        mainScope?.cancel()
        mainScope = MainScope()
    }

    fun cancel() {
        mainScope?.cancel()
        mainScope = null
    }

    fun presentStart(douyinTaskBean: DouyinTaskBean) {
        mainScope?.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val params = mapOf("taskId" to douyinTaskBean.taskId)
                    Client.create().startTask(Sign.getParams(params))
                }
                response.parse {
                    val jsonObject = JSONObject(it)
                    val data = jsonObject.optJSONObject("data")
                    // Without a data object, onStartTask is skipped, yet onFinally below still
                    // runs.
                    if (data != null) {
                        val comments = data.optInt("comments")
                        view.onStartTask(douyinTaskBean, comments)
                    }
                }
            } catch (e: Exception) {
                e.toast()
            } finally {
                view.onFinally()
            }
        }
    }

    fun presentCommitTask(taskId: String, comments: Int) {
        // Builds a scope only when cancel() left it null, so a commit still runs; a running scope is
        // kept, so cancel() still stops the requests started before.
        if (mainScope == null) mainScope = MainScope()
        mainScope?.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val params = mapOf("taskId" to taskId, "uId" to Hawk.getUserId(), "comments" to comments)
                    Client.create().commitTask(Sign.getParams(params))
                }
                response.douyinTaskParse {
                    view.onDouyinTaskSuccess()
                }
            } catch (e: Exception) {
                // Unlike the other requests, commit failures are only logged and never shown to
                // the user.
                print("TASK", e.localizedMessage ?: "")
            } finally {
                view.onFinally()
            }
        }
    }

    fun presentBindDouyinAccount(douyinUrl: String, douyinTaskBean: DouyinTaskBean) {
        mainScope?.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val params = mapOf("uId" to Hawk.getUserId(), "dyUserUrl" to douyinUrl)
                    Client.create().bindDouyin(Sign.getParams(params))
                }
                response.parse {
                    val dataJSONObject = JSONObject(it).optJSONObject("data")
                    val dyName = dataJSONObject?.optString("dyName")
                    val dyUserUrl = dataJSONObject?.optString("dyUserUrl")
                    // optString never returns null, so this check passes whenever the data object
                    // exists, even if dyUserUrl is absent; the bind flag is then set to 1.
                    if (dyUserUrl != null) {
                        Hawk.putIsBind(1)
                        view.onBindSuccess(douyinTaskBean)
                    }
                }
            } catch (e: Exception) {
                e.toast()
            } finally {
                view.onFinally()
            }
        }
    }
}
