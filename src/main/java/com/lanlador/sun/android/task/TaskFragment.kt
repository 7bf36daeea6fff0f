/*
 * Shows one status's page-by-page list of published task orders, fed by MyTaskOrderPresenter into
 * PubTaskAdapter. getInstance stores the status under INDEX, and initObject passes it to both the
 * adapter and every present call. A refresh resets page to 1, while load-more requests the current
 * page. onSuccess either replaces or extends mList and advances page. Row clicks either open a
 * cancel dialog, whose confirmation ends in onCancelSuccess reloading from page 1, or launch
 * PayActivity. The presenter is cancelled when the view is destroyed.
 */
package com.lanlador.sun.android.task

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseFragment
import com.lanlador.sun.android.dialog.CancelOrderDialog
import com.lanlador.sun.android.dialog.LoadingDialog
import com.lanlador.sun.android.library.refresh.api.RefreshLayout
import com.lanlador.sun.android.library.refresh.listener.OnRefreshLoadMoreListener
import com.lanlador.sun.android.pay.PayActivity
import com.lanlador.sun.android.release.TaskOrderBean
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.toast
import kotlinx.android.synthetic.main.fragment_order.*

class TaskFragment:BaseFragment(),MyTaskOrderView{
    private var mList:MutableList<MyPubTaskBean>? = null
    private var pubTaskAdapter:PubTaskAdapter? = null
    // The next page to request; only onSuccess advances it, and only when results are non-empty.
    private var page = 1
    private var status = 1
    var presenter:MyTaskOrderPresenter?=null
    var loadingDialog:LoadingDialog?= null

    companion object{
        const val DOING = 1
        const val NO_PAY = 2
        const val COMPLETED = 3

        fun getInstance(index:Int) = TaskFragment().apply {
            val bundle = Bundle()
            bundle.putInt("INDEX",index)
            this.arguments = bundle
        }
    }

    override fun getLayoutId()= R.layout.fragment_order

    override fun initObject() {
        // State 2 shows the empty layout and state 3 the loading layout; onSuccess switches
        // between 2 and 0.
        loadStatusLayout.setViewForState(R.layout.load_task_empty, 2)
        loadStatusLayout.setViewForState(R.layout.dialog_loading, 3)
        // Falls back to DOING when the fragment has no arguments.
        status = arguments?.getInt("INDEX") ?: DOING
        pubTaskAdapter = PubTaskAdapter(status)
        recycler.run {
            layoutManager = LinearLayoutManager(context)
            adapter = pubTaskAdapter
            addDecoration(getDp(12), getDp(12), getDp(12), 0)
        }
        loadingDialog = context?.run { LoadingDialog(this) }
        presenter = MyTaskOrderPresenter(this)
        page = 1
        presenter?.present(page, status)
    }

    override fun setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter?.present(page, status)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is not changed here because onSuccess already moved it past the last page
                // that returned rows.
                presenter?.present(page, status)
            }
        })
        pubTaskAdapter?.addOnItemListener(object :BaseAdapter.OnItemListener<MyPubTaskBean>{
            override fun onClick(position: Int, bean: MyPubTaskBean, tag: Int) {
                when(tag){
                    BaseAdapter.TAG_1->{
                        bean.taskId?.let {
                            CancelOrderDialog(context!!, it,object :CancelOrderDialog.OnSureListener{
                                override fun onSure(taskId: String) {
                                    loadingDialog?.show()
                                    // Cancels with the taskId captured from the bean, not the
                                    // dialog's taskId parameter. The loading dialog stays up until
                                    // the reload triggered by onCancelSuccess reaches onSuccess or
                                    // onFailure.
                                    presenter?.presentCancelOrder(it)
                                }

                            }).show()
                        }
                    }
                    BaseAdapter.TAG_2->{
                        val intent = Intent(context, PayActivity::class.java)
                        // Copies four fields of the row into a TaskOrderBean, which is sent as the
                        // ORDER_INFO extra.
                        val taskOrderBean = TaskOrderBean().apply {
                            taskId = bean.taskId
                            tradeNo = bean.tradeNo
                            taskAmount = bean.taskAmount
                            tradeBiNum = bean.tradeBiNum
                        }
                        intent.putExtra("ORDER_INFO",taskOrderBean)
                        startActivity(intent)
                    }
                }

            }

        })
    }

    override fun onSuccess(list: MutableList<MyPubTaskBean>) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        loadingDialog?.hide()
        // Page 1 replaces the list, and an empty first page shows the empty state. Later pages
        // append to it. For example: page 1 with 10 rows sets page to 2. Page 2 with 0 rows then
        // shows the no-more-data toast and leaves page at 2.
        if (page == 1){
            mList = list
            if (list.isEmpty())
                loadStatusLayout?.setViewState(2)
            else
                loadStatusLayout?.setViewState(0)
        }
        else{
            mList?.addAll(list)
        }
        mList?.let {
            pubTaskAdapter?.refresh(it)
        }
        if (list.size > 0)  page++
        else if(page > 1) toast(R.string.no_more_data)
    }

    override fun onCancelSuccess() {
        toast("退单成功")
        // Reloads from the first page, which replaces the whole list.
        page = 1
        presenter?.present(page, status)
    }
    override fun onFailure() {
        refreshLayout?.finishRefresh()
        // Both spinners are stopped, whichever one was active. page is left unchanged, so the next
        // pull retries the same page.
        refreshLayout?.finishLoadMore()
        loadingDialog?.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending presenter work once the views are gone; the callbacks above reach views
        // through safe calls.
        presenter?.cancel()
    }
}
