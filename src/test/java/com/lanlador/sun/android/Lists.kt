/*
 * Robolectric helpers for list screens. They drive a SmartRefreshLayout's refresh or load-more and
 * reach RecyclerView rows and TextView text, advancing the main looper so the UI catches up.
 */
package com.lanlador.sun.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.library.refresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Pulls the list down (refresh) or up (load more) once it is at rest, and runs the drag until its listener fires. */
fun SmartRefreshLayout.pull(down: Boolean) {
    val end = System.currentTimeMillis() + 8000
    // Waits for idle, so a pull never starts while an earlier refresh or load is still running.
    while (state != RefreshState.None) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        check(System.currentTimeMillis() < end) { "list still $state" }
    }
    if (down) autoRefresh() else autoLoadMore()
    // A second of looper time lets the pull animation run through to the listener.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** The view of row [position], scrolled to and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    // The short idle lets the scroll lay the row out; !! fails if the row still has no holder.
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

val RecyclerView.rows: Int get() = adapter!!.itemCount
