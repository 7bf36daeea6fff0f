/*
 * Shows the income screen: two totals at the top and a paged list of income records with
 * pull-to-refresh and load-more. initObject wires the RecyclerView and asks the presenter for page
 * 1. onIncomeList then replaces or extends the shared mList depending on page, and advances page
 * after each non-empty batch. The presenter is cancelled in onDestroy.
 */
package com.lanlador.sun.android.income

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.library.refresh.api.RefreshLayout
import com.lanlador.sun.android.library.refresh.listener.OnRefreshLoadMoreListener
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.activity_income.*

class IncomeActivity : BaseActivity(), IncomeView {

    private var presenter: IncomePresenter? = null
    private var incomeAdapter: IncomeAdapter? = null
    private var mList: MutableList<BaobiIncomeBean>? = null
    // The next page to request starts at 1 and is incremented only after a batch with at least one
    // record.
    private var page = 1

    override fun setStatusBar() {
        // The toolbar height is 44dp plus the status bar height, and the status bar height becomes
        // top padding so the content sits below it.
        toolbar.layoutParams.height = getDp(44) + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        incomeAdapter = IncomeAdapter()
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = incomeAdapter
        presenter = IncomePresenter(this)
        page = 1
        presenter?.present(page)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more reuses page as it is because onIncomeList already advanced it after
                // the previous non-empty batch.
                presenter?.present(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter?.present(page)
            }

        })
    }

    override fun onTotalIncomeSuccess(totalShare: Int, totalReward: Int) {
        tvTotalBaobi.text = totalReward.toString()
        tvTotalReward.text = totalShare.toString()
    }

    override fun onIncomeList(list: MutableList<BaobiIncomeBean>) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (page == 1) {
            mList = list

            if (list.isEmpty()) {

            }
        } else {
            mList?.addAll(list)
        }
        mList?.let {
            incomeAdapter?.refresh(it)
        }
        if (list.size > 0) {
            page++
        } else {
            // An empty batch on page 1 shows nothing. On later pages it ends paging, so a toast
            // appears and page stays the same.
            if (page > 1) {
                toast(R.string.no_more_data)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_income

    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
    }
}
