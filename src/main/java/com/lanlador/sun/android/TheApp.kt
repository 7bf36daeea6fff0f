/*
 * Runs app-wide setup once at process start: stores the application context for the helpers, then
 * initialises Bugly, WeChat and Fresco in that order.
 */
package com.lanlador.sun.android

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanlador.sun.android.tools.initContext
import com.lanlador.sun.android.tools.initWechat
import com.tencent.bugly.Bugly

class TheApp : Application() {
    override fun onCreate() {
        super.onCreate()
        initContext(this)
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        // 微信初始化
        initWechat()
        Fresco.initialize(this)
    }
}
