/*
 * Base for screens that supply a layout id and two setup hooks. onCreate does the shared setup
 * once per creation, and a subclass overrides setStatusBar when its views must make room for the
 * status bar.
 */
package com.lanlador.sun.android.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.lanlador.sun.android.tools.ActivityManager

/**
 * Sets the content view from getLayoutId, hands itself to ActivityManager (so logout's clear()
 * finishes it), draws under a translucent status bar, then calls setStatusBar, initObject and
 * setListener in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ActivityManager.instance.add(this)
        // Toolbars grow by getStatusBarHeight() because the window draws under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Runs after the translucent flag is set, so an override can already size its padding with
        // getStatusBarHeight().
        setStatusBar()
        initObject()
        setListener()
    }

    abstract fun getLayoutId(): Int

    open fun setStatusBar() {
    }

    abstract fun initObject()

    abstract fun setListener()

    /**
     * The system status bar height in pixels, or 0 when the platform has no such dimension.
     */
    fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no dimension by that name exists, which gives the 0 result
        // here.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}
