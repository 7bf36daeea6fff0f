/*
 * Measured and drawn from two numbers that Banner sets: count decides the width, and current
 * decides which rectangle is highlighted.
 */
package com.lanlador.sun.android.library.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * One small rectangle a page in a row; the current page's rectangle is drawn in the selected colour.
 */
class RectangleIndicator(context: Context?) : View(context) {

    private val density = resources.displayMetrics.density
    /**
     * Sizes are in dp: at density 2.0 each rectangle is 20 by 6 pixels, with 8 pixels between
     * them.
     */
    private val itemWidth = 10 * density
    private val itemHeight = 3 * density
    private val space = 4 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val normalColor = 0x88FFFFFF.toInt()
    private val selectedColor = Color.WHITE

    private var count = 0
    private var current = 0

    fun setCount(count: Int) {
        this.count = count
        // Keeps current in range when the list shrinks; for example, going from count 5 to 2 with
        // current 3 resets it to 0.
        if (current >= count) current = 0
        // The width depends on count, so a new layout is needed, not only a redraw.
        requestLayout()
        invalidate()
    }

    fun setCurrent(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs; for example, 3 items at density 2.0 give 3×20 + 2×8
        // = 76 pixels.
        val width = if (count > 0) count * itemWidth + (count - 1) * space else 0f
        setMeasuredDimension(Math.ceil(width.toDouble()).toInt(), Math.ceil(itemHeight.toDouble()).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            val left = i * (itemWidth + space)
            canvas.drawRect(left, 0f, left + itemWidth, itemHeight, paint)
        }
    }
}
