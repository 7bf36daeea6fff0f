/*
 * Fetches a list of contact entries from the server, shows them, and acts on taps. initObject
 * attaches a CustomerAdapter to the RecyclerView and then starts getService. getService requests
 * the list on the IO dispatcher, turns the "data" array into CustomerBean objects and hands them
 * to the adapter. setListener registers the tap handler on that same adapter, so the adapter has
 * to exist by then. mainScope is shared by the request and by onDestroy, which cancels it.
 */
package com.lanlador.sun.android.customer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.callPhone
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.joinQQGroup
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.phonePermission
import com.lanlador.sun.android.tools.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.squareup.moshi.Moshi

class CustomerActivity : BaseActivity() {

    /**
     * Null until initObject runs; setListener and getService reach it with ?. so a call before
     * that silently does nothing.
     */
    private var customerAdapter: CustomerAdapter? = null
    private val mainScope = MainScope()

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and gets the same amount of top padding, so
        // its 44dp content sits below the status bar; e.g. if 44.getDp() is 132 and the status bar
        // is 63, the height is 195 with 63 padding.
        findViewById<Toolbar>(
            R.id.toolbar
        ).layoutParams.height = 44.getDp() + getStatusBarHeight()
        findViewById<Toolbar>(
            R.id.toolbar
        ).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer
    }

    override fun initObject() {
        customerAdapter = CustomerAdapter()

        findViewById<RecyclerView>(
            R.id.recycler
        ).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = customerAdapter
            addDecoration(0, 0, 14.getDp(), 0)
        }
        // The request starts only after the adapter is attached, so refresh has a target when the
        // response arrives.
        getService()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                finish()
            }
        // The tags TAG_1, TAG_2 and TAG_3 are the values CustomerAdapter sends for types "1", "2" and
        // "3". Any other tag does nothing, and so does a row whose csValue is null.
        customerAdapter?.addOnItemListener(object : BaseAdapter.OnItemListener<CustomerBean> {
            override fun onClick(position: Int, bean: CustomerBean, tag: Int) {
                when (tag) {
                    BaseAdapter.TAG_1 -> {
                        //加群
                        bean.csValue?.let {
                            joinQQGroup(it)
                        }
                    }
                    BaseAdapter.TAG_2 -> {
                        //复制邮箱
                        bean.csValue?.let {
                            // Copies csValue into the system clipboard as plain text, replacing
                            // what was there, then toasts it.
                            val cm =
                                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mClipData = ClipData.newPlainText("", it)
                            cm.setPrimaryClip(mClipData)
                            toast("复制邮箱${it}到剪切板")
                        }
                    }
                    BaseAdapter.TAG_3 -> {
                        //拨打电话
                        bean.csValue?.let {
                            // callPhone is passed as the block to phonePermission rather than
                            // called directly.
                            phonePermission {
                                callPhone(it)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun getService() {
        // Only the work inside withContext runs on IO; the code after it resumes on the main
        // dispatcher of MainScope.
        mainScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    val service = Client.create()
                    val map = mapOf<String, Any>(
                        "deviceType" to "android"
                    )
                    service.contactService(Sign.getParams(map))
                }
                response.parse {
                    val moshi = Moshi.Builder().build()
                    // A missing or non-array "data" gives null here, so the adapter is refreshed
                    // with an empty list.
                    val jsonArray = JSONObject(it).optJSONArray("data")
                    val list = arrayListOf<CustomerBean>()
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            val optJSONObject = jsonArray.optJSONObject(i)
                            val customerBean =
                                moshi.adapter(CustomerBean::class.java).fromJson(optJSONObject.toString())
                            // Elements that parse to null are skipped, so the list can be shorter
                            // than the array.
                            if (customerBean != null) {
                                list.add(customerBean)
                            }
                        }
                    }
                    customerAdapter?.refresh(list)
                }
            } catch (e: Exception) {
                // Network, signing and JSON errors all end here as a toast; nothing is retried and
                // the adapter keeps its previous rows.
                toast(e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a pending request so it cannot refresh the adapter of a
        // destroyed activity.
        mainScope.cancel()
    }
}
