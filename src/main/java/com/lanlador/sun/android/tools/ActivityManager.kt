/*
 * Keeps one process-wide stack of activities registered through add, so that remove, clear and
 * exitApp can finish them later. The single instance is created lazily, on first access, under a
 * lock.
 */
package com.lanlador.sun.android.tools

import android.app.Activity
import java.util.Stack
import kotlin.system.exitProcess

class ActivityManager {
    private val stack: Stack<Activity> = Stack()

    companion object {
        val instance: ActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityManager() }
    }

    fun add(activity: Activity) {
        stack.push(activity)
    }

    fun remove(activity: Activity) {
        // finish runs only for an activity that is still on the stack, so removing one that was
        // never added does nothing.
        if (stack.contains(activity)) activity.finish()
        stack.remove(activity)
    }

    fun clear() {
        stack.forEach { it.finish() }
        stack.clear()
    }

    fun exitApp() {
        clear()
        exitProcess(0)
    }

}
