/*
 * Hosts three TaskFragment pages (DOING, NO_PAY, COMPLETED) in a ViewPager2, with tab titles
 * attached through TabLayoutMediator. The fragments and titles lists are filled in the same order,
 * so one position picks both a page and its tab label. The hard-coded item count of 3 must match
 * the sizes of both lists.
 */
package com.lanlador.sun.android.task

import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.getDp
import kotlinx.android.synthetic.main.activity_order.*

class TaskActivity:BaseActivity(){
    private var titles:MutableList<String>? = null
    lateinit var fragments:MutableList<TaskFragment>
    override fun getLayoutId() = R.layout.activity_order

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // 44dp content sits below the status bar.
        toolbar.layoutParams.height = getDp(44) + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        tvTitle.text = "发布的订单"
        fragments = mutableListOf(TaskFragment.getInstance(TaskFragment.DOING),
            TaskFragment.getInstance(TaskFragment.NO_PAY), TaskFragment.getInstance(TaskFragment.COMPLETED))
        titles = mutableListOf("进行中","待付款","已完成")
        viewPager.adapter = object :FragmentStateAdapter(this@TaskActivity){
            override fun getItemCount(): Int = 3

            // Returns the instance built in initObject for that position instead of creating a new
            // one.
            override fun createFragment(position: Int): TaskFragment {
                return fragments[position]
            }
        }
        TabLayoutMediator(tabLayout,viewPager){
            tab, position -> tab.text = titles?.get(position)
        }.attach()
    }

    override fun setListener() {

        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
