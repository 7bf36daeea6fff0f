/*
 * Drives the home screen: it builds the banner and task list adapters, hands itself to a
 * HomePresenter as the HomeView, and fills the screen from the presenter's task, news and banner
 * callbacks. present() is called once in initObject, while presentTask() runs on every onStart, so
 * the task list reloads each time the screen becomes visible. Clicks on tasks, banners and links
 * open the player, notice, question or invite screens. Banner autoplay follows onResume and
 * onPause, and the presenter is cancelled when the view is destroyed.
 */
package com.lanlador.sun.android.main.home

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseFragment
import com.lanlador.sun.android.invite.InviteActivity
import com.lanlador.sun.android.library.banner.Banner
import com.lanlador.sun.android.library.banner.adapter.HomeBannerAdapter
import com.lanlador.sun.android.library.banner.config.IndicatorConfig
import com.lanlador.sun.android.library.banner.indicator.RectangleIndicator
import com.lanlador.sun.android.library.banner.listener.OnBannerListener
import com.lanlador.sun.android.notice.NoticeActivity
import com.lanlador.sun.android.player.PlayerActivity
import com.lanlador.sun.android.question.QuestionActivity
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.getDp
import com.lanlador.sun.android.tools.gone
import com.lanlador.sun.android.tools.visible

class HomeFragment : BaseFragment(),HomeView {
    private var homePresenter: HomePresenter?=null


    private var homeTaskAdapter:HomeTaskAdapter?=null
    private var bannerList:List<BannerBean>?=null
    private var homeBannerAdapter:HomeBannerAdapter?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Widgets are looked up through view, so this needs the view already inflated; with a null
     * view each ?. call is skipped and nothing is set up.
     */
    override fun initObject() {
        // The banner adapter starts on an empty list, so onBannerSuccess compares its first result
        // against size 0.
        bannerList = arrayListOf()
        bannerList?.let {
            homeBannerAdapter = HomeBannerAdapter(it)
            view?.findViewById<Banner>(R.id.banner)?.setAdapter(homeBannerAdapter)
        }
        view?.findViewById<Banner>(R.id.banner)?.setIndicator(RectangleIndicator(context))?.setIndicatorMargins(IndicatorConfig.Margins(0,0,0, 30.getDp()))
        homeTaskAdapter= HomeTaskAdapter()
        val recyclerView = view?.findViewById<RecyclerView>(R.id.taskRecycler)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = homeTaskAdapter
            it.addDecoration(12.getDp(), 12.getDp(), 2.getDp(), 12.getDp())
        }
        // The presenter is created after both adapters exist, so results it delivers find them
        // ready.
        homePresenter= HomePresenter(this)
        homePresenter?.present()
    }
    /**
     * The adapter listeners attach only if initObject has already created the adapters; otherwise
     * the ?. calls register nothing.
     */
    override fun setListener() {
        view?.findViewById<TextView>(R.id.tvMoreTask)?.click {
            val intent= Intent(context, PlayerActivity::class.java)
            // Index 0 opens the player at the first task, while an item click passes its own
            // position instead.
            intent.putExtra("PLAY_INDEX",0)
            startActivity(intent)
        }
        homeTaskAdapter?.addOnItemListener(object :BaseAdapter.OnItemListener<DouyinTaskBean>{
            override fun onClick(position: Int, bean: DouyinTaskBean, tag: Int) {
                val intent=Intent(context, PlayerActivity::class.java)
                intent.putExtra("PLAY_INDEX",position)
                startActivity(intent)
            }
        })
        homeBannerAdapter?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(bean: BannerBean, position: Int) {
                // Only jump methods "1" and "2" navigate; any other value makes the click do
                // nothing.
                when(bean.jumpMethod){
                    "1"->{
                        val intent= Intent(context,NoticeActivity::class.java)
                        // IS_PUB is false when the notice screen is opened from a banner and true
                        // when it is opened from the tvMore link.
                        intent.putExtra("IS_PUB",false)
                        startActivity(intent)
                    }
                    "2"->{
                        startActivity(Intent(context,QuestionActivity::class.java))
                    }
                }
            }
        })
        view?.findViewById<TextView>(R.id.tvMore)?.let { view->
            view.click {
                val intent= Intent(context,NoticeActivity::class.java)
                intent.putExtra("IS_PUB",true)
                startActivity(intent)
            }
        }
        view?.findViewById<ImageView>(R.id.imageInvite)?.let {
            it.click {
                startActivity(Intent(context,InviteActivity::class.java))
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the player, so task progress is requested
        // again.
        homePresenter?.presentTask()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<Banner>(R.id.banner)?.start()
    }

    override fun onTaskSuccess(list: List<DouyinTaskBean>) {
        // Ten or more tasks show the more-tasks link: a list of 10 shows it, and a list of 9 hides
        // it.
        if (list.size >= 10) {
            view?.findViewById<TextView>(R.id.tvMoreTask)?.visible()
        } else {
            view?.findViewById<TextView>(R.id.tvMoreTask)?.gone()
        }
        homeTaskAdapter?.refresh(list)
    }

    override fun onNewsSuccess(list: List<String>) {
        // Each headline becomes a single-line, end-ellipsized TextView added to the flipper;
        // existing children are not removed, so a second call appends more views.
        list.forEach { string ->
            with(TextView(context)) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER_VERTICAL
                text = string
                textSize = 12F
                setTextColor(Color.BLACK)
                setLines(1)
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                view?.findViewById<ViewFlipper>(R.id.viewFlipper)?.addView(this)
            }
        }
    }

    override fun onBannerSuccess(list: List<BannerBean>) {
        // The data is replaced only when the count changes: a first list of 3 replaces the empty
        // start, but a later list of 3 with different entries is not shown.
        if (list.size!=(bannerList?.size ?: 0)){
            bannerList=list
            homeBannerAdapter?.setDatas(list)
            homeBannerAdapter?.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paging stops while the fragment is not in the foreground, and onResume starts it again.
        view?.findViewById<Banner>(R.id.banner)?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter to stop its work once the fragment's view is gone.
        homePresenter?.cancel()
    }
}
