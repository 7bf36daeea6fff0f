/*
 * Shows one tab of orders, completed or failed, chosen by the "INDEX" argument, and pages through
 * results from MyReceiveTaskPresenter. initObject requests page 1, refresh resets to page 1, and
 * load-more requests the current page. onSuccess replaces or appends to mList, switches the status
 * layout between empty and content, and moves to the next page only after a non-empty batch. The
 * presenter is cancelled in onDestroyView.
 */
package com.lanlador.sun.android.order

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseFragment
import com.lanlador.sun.android.library.refresh.api.RefreshLayout
import com.lanlador.sun.android.library.refresh.listener.OnRefreshLoadMoreListener
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BaseFragment(), MyReceiveTaskView {
    private var orderAdapter: OrderAdapter? = null
    private var presenter: MyReceiveTaskPresenter? = null

    // page is the next page to request; onSuccess increments it after each non-empty batch.
    private var page = 1
    private var status = 1
    private var mList: MutableList<OrderBean>? = null

    override fun getLayoutId(): Int = R.layout.fragment_order

    override fun initObject() {
        // state 2: empty data, state 3: loading
        loadStatusLayout.setViewForState(R.layout.load_order_empty, 2)
        loadStatusLayout.setViewForState(R.layout.dialog_loading, 3)

        // The value defaults to COMPLETED when no argument is set, and it is used both as the
        // adapter's view type and as the presenter's filter.
        status = arguments?.getInt("INDEX") ?: COMPLETED
        orderAdapter = OrderAdapter(status)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = orderAdapter
        recycler.addDecoration(12.dp, 12.dp, 12.dp, 0)

        presenter = MyReceiveTaskPresenter(this)
        page = 1
        presenter?.present(1, status)
    }

    override fun setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter?.present(page, status)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter?.present(page, status)
            }
        })
    }

    override fun onSuccess(list: MutableList<OrderBean>) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()

        // A first-page result replaces the list and sets the status layout to state 2 when empty
        // or state 0 when there is content.
        if (page == 1) {
            // mList now refers to the list object that was passed in, so later pages are appended
            // to that same object.
            mList = list
            if (list.isEmpty()) {
                loadStatusLayout?.viewState = 2
            } else {
                loadStatusLayout?.viewState = 0
            }
            refreshLayout?.finishRefresh()
        } else {
            // load more data
            mList?.addAll(list)
            refreshLayout?.finishLoadMore()
        }

        mList?.let {
            orderAdapter?.refresh(it)
        }

        // Example: page 1 returns 10 items, so page becomes 2. If page 2 then comes back empty,
        // page stays 2 and the no-more-data toast shows. An empty page 1 shows the empty state
        // with no toast.
        if (list.isNotEmpty()) {
            page++
        } else if (page > 1) {
            toast(R.string.no_more_data)
        }
    }

    companion object {
        const val FAIL = 2
        const val COMPLETED = 1

        /**
         * index is stored under "INDEX" and read back in initObject; it is compared with COMPLETED
         * to choose the row layout.
         */
        fun getInstance(index: Int): OrderFragment {
            val fragment = OrderFragment()
            val arg = Bundle()
            arg.putInt("INDEX", index)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requests that are still pending are cancelled once the views are gone, because onSuccess
        // updates those views.
        presenter?.cancel()
    }
}
