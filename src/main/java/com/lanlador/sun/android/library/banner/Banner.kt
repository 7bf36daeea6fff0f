/*
 * Ties the pager, the indicator and the timer together. setAdapter and setIndicator may come in
 * either order, because each refreshes the indicator from the current adapter, and the data
 * observer and page callback keep it in step afterwards. Margins are remembered, so they also
 * apply to an indicator set later. The loop reposts itself until stop() is called.
 */
package com.lanlador.sun.android.library.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanlador.sun.android.library.banner.adapter.BannerAdapter
import com.lanlador.sun.android.library.banner.config.IndicatorConfig
import com.lanlador.sun.android.library.banner.indicator.RectangleIndicator

/**
 * Pages of a BannerAdapter in a horizontal ViewPager2, an optional indicator over the bottom, and
 * an auto-advance that runs between start() and stop(); the last page wraps to the first.
 */
class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager2(context)
    private var adapter: BannerAdapter<*, *>? = null
    private var indicator: RectangleIndicator? = null
    private var margins: IndicatorConfig.Margins? = null
    private val loopTime = 3000L

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateIndicator()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateIndicator()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateIndicator()
        }
    }

    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) {
                // Example with 3 pages: from page 1 it scrolls smoothly to 2; from page 2 next is
                // 0, and the jump back is made without animation.
                val next = (viewPager.currentItem + 1) % count
                viewPager.setCurrentItem(next, next != 0)
            }
            // Reposts even with 0 or 1 pages, so pages added later start advancing without another
            // start().
            postDelayed(this, loopTime)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.setCurrent(position)
            }
        })
    }

    fun setAdapter(adapter: BannerAdapter<*, *>?): Banner {
        // The old adapter is unregistered first, so its later changes no longer touch the
        // indicator.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.adapter = adapter
        adapter?.registerAdapterDataObserver(dataObserver)
        viewPager.adapter = adapter
        updateIndicator()
        return this
    }

    fun setIndicator(indicator: RectangleIndicator): Banner {
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        margins?.let { setIndicatorMargins(it) }
        updateIndicator()
        return this
    }

    fun setIndicatorMargins(margins: IndicatorConfig.Margins): Banner {
        this.margins = margins
        indicator?.let {
            // The cast holds because setIndicator added the view with FrameLayout.LayoutParams;
            // assigning layoutParams again applies the new margins.
            val params = it.layoutParams as LayoutParams
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin)
            it.layoutParams = params
        }
        return this
    }

    fun start() {
        // Removing first keeps repeated start() calls from queuing two loops that would each
        // advance once per period.
        removeCallbacks(loopTask)
        postDelayed(loopTask, loopTime)
    }

    fun stop() {
        removeCallbacks(loopTask)
    }

    private fun updateIndicator() {
        indicator?.run {
            // With no adapter the count is 0, and the indicator measures to zero width.
            setCount(adapter?.itemCount ?: 0)
            setCurrent(viewPager.currentItem)
        }
    }
}
