/*
 * Shows a list of notices whose title and data source depend on the IS_PUB intent flag. initObject
 * builds the NoticeAdapter and hands the flag to a NoticePresenter, which delivers results back
 * through onNoticeSuccess. Tapping a row opens NoticeDetailActivity with that bean under the
 * "NOTICE" key, and the presenter is cancelled in onDestroy.
 */
package com.lanlador.sun.android.notice

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.dp
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity : BaseActivity(), NoticeView {

    private var noticeAdapter: NoticeAdapter? = null

    private var presenter: NoticePresenter? = null

    private var isPub = true

    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun setStatusBar() {
        // Makes the toolbar 44dp plus the status bar height and pads its top by the same amount,
        // so its content sits below the status bar.
        toolbar.layoutParams.height = 44.dp + getStatusBarHeight()
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        // When the extra is missing, the screen behaves as if IS_PUB were true.
        isPub = intent.getBooleanExtra("IS_PUB", true)
        tvTitle.text = if (isPub) "公告" else "攻略"
        noticeAdapter = NoticeAdapter()
        recycler?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = noticeAdapter
            addDecoration(0, 0, 14.dp, 0)
        }
        presenter = NoticePresenter(this)
        presenter?.present(isPub)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        // The safe call means no click listener is attached if initObject has not yet created the
        // adapter.
        noticeAdapter?.addOnItemListener(object : BaseAdapter.OnItemListener<NoticeBean> {
            override fun onClick(position: Int, bean: NoticeBean, tag: Int) {
                val intent = Intent(this@NoticeActivity, NoticeDetailActivity::class.java)
                // The key must match the one NoticeDetailActivity reads, and the bean must be
                // Serializable because it is read back with getSerializableExtra.
                intent.putExtra("NOTICE", bean)
                startActivity(intent)
            }
        })
    }

    override fun onNoticeSuccess(list: MutableList<NoticeBean>) {
        noticeAdapter?.refresh(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's pending work once the screen is destroyed.
        presenter?.cancel()
    }
}
