// Stand-in for the multi-state layout library behind `loadStatusLayout` (fragment_order), which is
// not served here. Written from its callers: OrderFragment and TaskFragment.
package stub.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one state at a time: the XML children for VIEW_STATE_CONTENT, or the view inflated for a
 * state with setViewForState. A state without a view shows nothing.
 * The state is set both as `viewState = n` and as `setViewState(n)`; the property's setter has the
 * JVM name changeViewState so that the function can keep the name setViewState.
 */
class MultiStateLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val stateViews = mutableMapOf<Int, View>()

    var viewState: Int = VIEW_STATE_CONTENT
        @JvmName("changeViewState")
        set(value) {
            field = value
            showState()
        }

    fun setViewState(state: Int) {
        viewState = state
    }

    fun setViewForState(layoutRes: Int, state: Int) {
        stateViews.remove(state)?.let { removeView(it) }
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        stateViews[state] = view
        addView(view)
        showState()
    }

    private fun showState() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val state = stateViews.entries.firstOrNull { it.value === child }?.key ?: VIEW_STATE_CONTENT
            child.visibility = if (state == viewState) View.VISIBLE else View.GONE
        }
    }

    companion object {
        // The other states the callers use: 2 empty, 3 loading.
        const val VIEW_STATE_CONTENT = 0
    }
}
