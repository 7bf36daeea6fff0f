/*
 * Shows a vertically paged list of task videos, fetched one page at a time through
 * VideoCoroutines, which reports back through the VideoView callbacks. initObject reads the
 * starting index and asks for page 1. onVideoSuccess merges each page into mList, refreshes
 * PlayerAdapter and advances page, and selecting the last item asks for the next page. Tapping a
 * task either starts it or binds an account first, and onBindSuccess then starts it. onStartTask
 * shows a confirm dialog and opens the target, and on confirm marks the item completed and commits
 * it.
 */
package com.lanlador.sun.android.player

import android.content.Intent
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.dialog.BindDouyinDialog
import com.lanlador.sun.android.dialog.DouyinTaskDialog
import com.lanlador.sun.android.dialog.LoadingDialog
import com.lanlador.sun.android.dialog.TutorialsDialog
import com.lanlador.sun.android.main.home.DouyinTaskBean
import com.lanlador.sun.android.notice.NoticeActivity
import com.lanlador.sun.android.tools.ActivityManager
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.gone
import com.lanlador.sun.android.tools.invisible
import com.lanlador.sun.android.tools.openDouyin
import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.toast
import com.lanlador.sun.android.tools.visible
import kotlinx.android.synthetic.main.activity_player.*

class PlayerActivity : BaseActivity(), VideoView {

    private var playerAdapter: PlayerAdapter? = null
    private var loadingDialog: LoadingDialog? = null

    // Backing list for the adapter: null until the first page arrives, replaced on page 1 and
    // appended to after that.
    private var mList: MutableList<DouyinTaskBean>? = null
    // Created on first use with this activity as its view, and cancelled in onDestroy.
    private val presenter: VideoCoroutines by lazy { VideoCoroutines(this) }

    // Next page to request; it only moves forward when a response brings at least one item.
    private var page: Int = 1
    // Item to open on the first page; initObject overwrites it from PLAY_INDEX and uses 0 when the
    // extra is absent.
    private var index: Int = 1
    // Adapter position of the task in progress, set before a task is started or bound and read
    // when it is confirmed; -1 until a task is tapped.
    private var taskPosition = -1

    override fun getLayoutId() = R.layout.activity_player

    override fun setStatusBar() {
        (imageBack.layoutParams as ConstraintLayout.LayoutParams).run {
            setMargins(0, getStatusBarHeight(), 0, 0)
            imageBack.layoutParams = this
        }
        (imageTutorials.layoutParams as ConstraintLayout.LayoutParams).run {
            setMargins(0, getStatusBarHeight(), 0, 0)
            imageTutorials.layoutParams = this
        }
    }

    override fun initObject() {
        index = intent.getIntExtra("PLAY_INDEX", 0)
        print("PLAY_INDEX", index.toString())

        // Keeps the screen on while videos play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerAdapter = PlayerAdapter(this)
        playPager?.run {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = playerAdapter
        }

        loadingDialog = LoadingDialog(this)

        // Resets paging so onVideoSuccess treats the first response as a fresh list.
        page = 1
        presenter.present(page)
    }

    override fun setListener() {
        imageBack.click { finish() }
        imageTutorials.click {
            val intent = Intent(this, NoticeActivity::class.java)
            intent.putExtra("IS_PUB", false)
            startActivity(intent)
        }

        playPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Any drag or settle pauses playback and hides the scroll hint image; playback
                // restarts only once the pager is idle again.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    if (imageScrollBg.isVisible) {
                        imageScrollBg.gone()
                    }
                    pauseVideo(0)
                } else {
                    playVideo(0)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Asks for the next page when the last item is selected, for example position 9 of
                // 10 items, after clearing the players; a one-item list never triggers this.
                if (mList != null && mList!!.size > 1 && position == mList!!.size - 1) {
                    playerAdapter?.clearPlayer()
                    presenter.present(page)
                }
            }
        })

        playerAdapter?.run {
            addOnItemListener(object : BaseAdapter.OnItemListener<DouyinTaskBean> {
                override fun onClick(
                    position: Int,
                    bean: DouyinTaskBean,
                    tag: Int
                ) {
                    when (tag) {
                        // Both tags remember the position so onStartTask can mark it completed.
                        // TAG_1 starts the task directly. TAG_2 binds an account first, and
                        // onBindSuccess then starts the task.
                        BaseAdapter.TAG_1 -> {
                            taskPosition = position
                            presenter.presentStart(bean)
                        }
                        BaseAdapter.TAG_2 -> {
                            taskPosition = position
                            BindDouyinDialog(this@PlayerActivity, object : BindDouyinDialog.OnSureListener {
                                override fun onSure(douyinUrl: String) {
                                    loadingDialog?.show()
                                    presenter.presentBindDouyinAccount(douyinUrl, bean)
                                }
                            }).show()
                        }
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // When the tutorial flag is set, a dialog is shown, and agreeing clears the flag and shows
        // the scroll hint; otherwise the hint stays hidden.
        if (Hawk.getTutorials()) {
            TutorialsDialog(this, object : TutorialsDialog.OnAgreeListener {
                override fun onAgree() {
                    Hawk.putTutorials(false)
                    imageScrollBg.visible()
                }
            }).show()
        } else {
            imageScrollBg.gone()
        }
        // Restarts playback each time the activity comes back to the foreground.
        playVideo(0)
    }

    override fun onStop() {
        super.onStop()
        pauseVideo(0)
    }

    /**
     * 暂停视频播放
     */
    private fun pauseVideo(position: Int) {
        // Every call in this class passes 0. It pauses the adapter's player, then looks up the
        // PlayerVideo under the pager's child at that index and pauses it only if it is playing.
        playerAdapter?.pausePlayer()
        val child = playPager?.getChildAt(position)
        val video = child?.findViewById<PlayerVideo>(R.id.videoPlayer)
        if (video?.isPlaying == true) {
            video.pause()
        }
    }

    /**
     * 播放视频
     */
    private fun playVideo(position: Int) {
        // Pauses the adapter's player, then prepares and starts the PlayerVideo found under the
        // given child; nothing happens if there is no such view.
        playerAdapter?.pausePlayer()
        val child = playPager?.getChildAt(position)
        val video = child?.findViewById<PlayerVideo>(R.id.videoPlayer)
        if (video != null) {
            video.prepare()
            video.start()
        }
    }

    override fun onDouyinTaskSuccess() {
    }

    override fun onBindSuccess(douyinTaskBean: DouyinTaskBean) {
        loadingDialog?.hide()
        presenter.presentStart(douyinTaskBean)
    }

    override fun onVideoSuccess(list: MutableList<DouyinTaskBean>) {
        // Page 1 replaces the list and later pages append to it; the pager is hidden while the
        // list is null or empty.
        if (page == 1) {
            mList?.clear()
            mList = list
        } else {
            mList?.addAll(list)
        }

        if (mList == null || mList?.size == 0) {
            playPager?.invisible()
        } else {
            playPager?.visible()
        }

        mList?.run {
            if (page == 1) {
                // On page 1 the adapter jumps to index only if it is in range, so index 3 needs at
                // least 4 items; index -1 or too short a list shows from the start.
                if (index != -1 && size > index) {
                    playerAdapter?.refresh(this, index)
                    playPager?.setCurrentItem(index, false)
                } else {
                    playerAdapter?.refresh(this)
                }
            } else {
                // After an append the adapter gets the index of the last item before the new ones:
                // 10 items plus 10 new gives size 20 and index 9.
                playerAdapter?.refresh(this, size - list.size - 1)
            }
        }

        // An empty page stops paging, and past page 1 it also tells the user there is no more
        // data.
        if (list.size > 0) {
            page += 1
        } else {
            if (page > 1) {
                R.string.no_more_data.toast()
            }
        }
    }

    override fun onStartTask(douyinTaskBean: DouyinTaskBean, comments: Int) {
        // A missing taskOpt is passed as an empty string.
        DouyinTaskDialog(this, douyinTaskBean.taskOpt ?: "", object : DouyinTaskDialog.OnSureListener {
            override fun onSure() {
                "请耐心等待智能审核，在我的订单中查看审核结果！".toast()
                try {
                    // An out-of-range taskPosition throws IndexOutOfBoundsException, which is
                    // caught so that the commit below still runs.
                    mList?.get(taskPosition)?.isCompleted = true
                    mList?.run { playerAdapter?.refresh(this) }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                presenter.presentCommitTask(douyinTaskBean.taskId, comments)
            }
        }).show()

        // The dialog is shown before the target opens, and playback pauses only when there is a
        // target to open.
        val taskTarget = douyinTaskBean.taskTarget
        if (taskTarget != null) {
            pauseVideo(0)
            openDouyin(taskTarget)
        }
    }

    override fun onFinally() {
        // Hides the loading dialog that was shown before binding.
        loadingDialog?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog, releases the players, cancels pending presenter work and removes this
        // activity from ActivityManager.
        loadingDialog = null
        playerAdapter?.clearPlayer()
        presenter.cancel()
        ActivityManager.instance.remove(this)
    }
}
