/*
 * A click listener base that forwards to onNoDoubleClick at most once per window longer than 1000
 * ms, tracked separately for each listener instance.
 */
package com.lanlador.sun.android.tools

import android.view.View

abstract class NoDoubleClickListener : View.OnClickListener {
    companion object {
        private const val MIN_CLICK_DELAY_TIME = 1000
    }

    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater. With clicks at 0 ms and 1000 ms, the second is dropped.
        // The very first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        } else {
            print("CLICK", "不要再点了")
        }
    }

    abstract fun onNoDoubleClick(v: View?)
}
