/*
 * Shows the user's invited friends in a pull-to-refresh list. The activity asks the presenter for
 * a page, and the presenter answers through onFriendSuccess. That method replaces or appends to
 * the held list and moves the page counter on. Refresh restarts at page 1, while load-more
 * requests the current counter. The presenter is cancelled in onDestroy.
 */
package com.lanlador.sun.android.friend

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.library.refresh.api.RefreshLayout
import com.lanlador.sun.android.library.refresh.listener.OnRefreshLoadMoreListener
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.actvity_friend.*

/**
 * 我的好友
 */
class FriendActivity : BaseActivity(), FriendView {
    private var friendAdapter: FriendAdapter? = null
    private var mList: MutableList<FriendBean>? = null
    private var presenter: FriendPresenter? = null
    // Next page to request. It starts at 1 and rises only after a non-empty page arrives.
    private var page = 1
    override fun getLayoutId() = R.layout.actvity_friend

    override fun initObject() {
        friendAdapter = FriendAdapter()
        recycler.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = friendAdapter
            it.addDecoration(15.dp, 15.dp, 10.dp, 5.dp)
        }

        presenter = FriendPresenter(this)
        // Resets the counter to 1 and asks for that first page in one step.
        presenter?.present(1.also { page = it })
    }

    override fun onFailure() {

    }

    override fun onFriendSuccess(list: MutableList<FriendBean>) {
        if (page == 1) {
            // A first-page result replaces the held list, so a refresh drops all earlier rows
            // rather than appending to them.
            this.mList = list
            if (list.isEmpty()) {
            }
            refreshLayout?.finishRefresh()
        } else {
            // Later pages append to the list kept from page 1. If the list is still null, nothing
            // is added.
            mList?.addAll(list)
            refreshLayout?.finishLoadMore()
        }
        mList?.let { friendAdapter?.refresh(it) }
        // Example: page 1 returns 20 rows, so page becomes 2. If page 2 then comes back empty,
        // page stays at 2 and the no-more-data toast shows. An empty first page shows no toast.
        if (list.size > 0) page++ else if (page > 1) toast(R.string.no_more_data)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        toolbar.layoutParams.height = 44.dp + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.present(1.also { page = it })
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter?.present(page)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
    }
}
