/*
 * Shows a paged bill list of either spending or withdrawals, chosen by the BILL_TYPE extra.
 * initObject wires the adapter and asks BillPresenter for page 1, and pull-to-refresh and
 * load-more ask again. The presenter answers through the BillView callbacks, where onBillList
 * either replaces or extends the shared list and advances page. onDestroy cancels the presenter.
 */
package com.lanlador.sun.android.bill

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.library.refresh.SmartRefreshLayout
import com.lanlador.sun.android.library.refresh.api.RefreshLayout
import com.lanlador.sun.android.library.refresh.listener.OnRefreshLoadMoreListener
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.toast

class BillActivity : BaseActivity(), BillView {
    private var presenter: BillPresenter? = null

    /** 1 消费记录，2 提现记录 */
    private var tradeType: Int = 0
    override fun setStatusBar() {
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = getDp(44) + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    /**
     * Next page to request; it starts at 1 and only advances after a non-empty page arrives, so
     * load-more can reuse it directly.
     */
    private var page = 1
    private var mList: MutableList<BillItemBean>? = null

    override fun initObject() {
        //加载账单
        tradeType = intent.getIntExtra("BILL_TYPE", 0)
        when(tradeType){
            1 -> findViewById<TextView>(R.id.tvTitle).text = "账单管理"
            2 -> findViewById<TextView>(R.id.tvTitle).text = "提现记录"
            else -> {}
        }

        billAdapter = BillAdapter(tradeType)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = billAdapter

        presenter = BillPresenter(this)
        // A missing or zero BILL_TYPE leaves the list empty and sends no request.
        tradeType.takeIf { it != 0 }?.let {
            page = 1
            presenter!!.present(page, it)
        }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
               // Refresh restarts at page 1 so that onBillList replaces the list instead of
               // appending to it.
               page = 1
                //请求账单列表
                presenter?.present(page, tradeType)
            }

            // page already points past the last loaded page, for example 3 after pages 1 and 2
            // returned rows.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //请求账单列表
                presenter?.present(page, tradeType)
            }
        })
    }

    private var billAdapter: BillAdapter? = null

    override fun onTotalBillSuccess(totalAmount: String) {
        findViewById<TextView>(R.id.tvTotalBill).text = "消费合计：${totalAmount}元"
    }

    override fun onBillList(list: MutableList<BillItemBean>) {
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishLoadMore()
        // The first page's list object becomes mList itself, so later pages are appended to the
        // same list the adapter holds.
        if (page == 1) {
            this.mList = list
            if (list.isEmpty()) {

            }
        } else {
            this.mList?.addAll(list)
        }

        mList?.let {
            billAdapter?.refresh(it)
        }
        // Example: a later page with 0 rows keeps page unchanged and shows the no-more-data toast,
        // while an empty first page shows nothing.
        if (list.size > 0) {
            page ++
        }else{
            if (page > 1) {
                toast(R.string.no_more_data)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_bill

    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
    }
}
