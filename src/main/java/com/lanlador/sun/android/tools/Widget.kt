/*
 * Extension helpers for views: spacing for RecyclerView items, inflating item layouts, visibility
 * shortcuts, and an input filter for EditText decimal amounts. The functions share no state and
 * can be called in any order.
 */
package com.lanlador.sun.android.tools

import android.graphics.Rect
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addDecoration(left: Int, right: Int, top: Int, bottom: Int) {
    // Every item gets the same four offsets, so two adjacent items end up top plus bottom apart.
    // Each call adds another decoration, and RecyclerView adds the offsets of all decorations
    // together.
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = left
            outRect.right = right
            outRect.top = top
            outRect.bottom = bottom
        }
    })
}

/**
 * Passing the parent with attachToRoot false gives the view the parent's layout params without
 * adding it, which adapters need because RecyclerView attaches the view itself.
 */
fun ViewGroup.inflate(itemLayoutId: Int): View =
    LayoutInflater.from(context).inflate(itemLayoutId, this, false)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

// Limits input to at most two decimal places; a leading "." becomes "0."
fun EditText.setDoubleInputFilter() {
    // Replaces the whole filters array, so any filter set earlier on this EditText, such as a
    // length limit, is dropped.
    this.filters = arrayOf(object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // Applies only when the field is empty and exactly one "." is typed.
            if (source == "." && dest.toString().isEmpty()){
                return "0."
            }
            if (dest.toString().contains(".")) {
                val index = dest.toString().indexOf(".")
                val mlength = dest.toString().subSequence(index, dest.length).length
                // mlength counts the dot plus the digits after it. At 3, e.g. "1.25", further
                // input after the dot is dropped; the integer part can still be edited.
                if (mlength == 3 && dstart > index) {
                    return ""
                }
            }
            // Null accepts the input unchanged. For example, with dest "1.25" and the dot at index
            // 1, typing at dstart 4 is rejected, while typing at dstart 0 gives "31.25".
            return null
        }
    })
}
