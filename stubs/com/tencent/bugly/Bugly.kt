// Stand-in for the Bugly crash-report SDK (com.tencent.bugly): there is no crash-report server here.
// It makes no network call; init only logs a line. Written from its caller, TheApp.
package com.tencent.bugly

import android.content.Context
import android.util.Log

object Bugly {
    @JvmStatic
    fun init(context: Context, appId: String, debug: Boolean) {
        Log.i("Bugly", "stand-in: init for ${context.packageName} (appId $appId, debug $debug); crash reports stay local")
    }
}
