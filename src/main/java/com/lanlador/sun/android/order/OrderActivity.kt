/*
 * Shows the user's orders in two swipeable tabs, completed and not passed, each an OrderFragment
 * for one status. The BaseActivity hooks size the toolbar under the status bar, build the pager
 * adapter and tab mediator, and wire back navigation. Tab position indexes both the fragments and
 * titles lists.
 */
package com.lanlador.sun.android.order

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.getDp

class OrderActivity : BaseActivity() {

    private lateinit var fragments: List<OrderFragment>
    private var titles : List<String>? = null

    override fun setStatusBar() {
        // Height is 44dp converted by getDp plus the status bar height, and the top padding equals
        // the status bar height. For example, if getDp(44) gives 132 and the bar is 72, the
        // toolbar is 204 tall.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = getDp(44) + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        findViewById<TextView>(R.id.tvTitle).text = "我的订单"

        // COMPLETED and FAIL must keep the same order as titles, because one tab position
        // indexes both lists.
        fragments = mutableListOf(
            OrderFragment.getInstance(OrderFragment.COMPLETED),//已完成
            OrderFragment.getInstance(OrderFragment.FAIL),//未通过
        )
        titles = mutableListOf("已完成", "未通过")

        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // Must equal the size of fragments, or createFragment would index past the list.
                return 2
            }

            override fun createFragment(position: Int): OrderFragment {
                return fragments[position]
            }
        }

        // Tab labels are read from titles by position; a null titles list would leave the tabs
        // blank.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = titles?.get(position)
        }.attach()
    }

    override fun setListener() {
        // The navigation icon closes this screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

}
