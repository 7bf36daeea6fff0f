/*
 * Shows a list of video tasks, one row per DouyinTaskBean, each with a cover image, task name,
 * reward and a looping SystemMediaPlayer playing the item's play URL. refresh sets the list and
 * the row index that should prepare as soon as it is bound; other rows prepare only when tapped.
 * Every player made while binding is kept in players, so pausePlayer and clearPlayer can act on
 * all of them at once. Tapping the complete button pauses the row and reports the item to
 * onItemListener.
 */
package com.lanlador.sun.android.player

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseAdapter
import com.lanlador.sun.android.base.BaseHolder
import com.lanlador.sun.android.library.artplayer.player.SystemMediaPlayer
import com.lanlador.sun.android.main.home.DouyinTaskBean
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.visible
import kotlinx.android.synthetic.main.item_player.view.*

@SuppressLint("SetTextI18n")
class PlayerAdapter(
    val context: Context
) : BaseAdapter<DouyinTaskBean, PlayerAdapter.Holder>() {

    // Position whose player is prepared during binding; refresh sets it, and it starts at 0.
    private var index: Int = 0
    private val players = mutableListOf<SystemMediaPlayer>()
    // Stops and releases each tracked player, then empties the list, so a second call finds
    // nothing to do.
    fun clearPlayer() {
        for (player in players) {
            player.stop()
            player.release()
        }
        players.clear()
    }

    // Pauses only players that are playing; an exception ends the loop and is only printed, so
    // later players keep their state.
    fun pausePlayer(){
        try {
            players.forEach {
                if(it.isPlaying){
                    it.pause()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun getHolder(contentView: View): Holder {
        return Holder(contentView)
    }

    class Holder(override val containerView: View) : BaseHolder(containerView)

    // Replaces the list and target index, then rebinds every visible row, giving each one a new
    // player; refresh(list, 3) makes row 3 prepare as it binds.
    fun refresh(list: MutableList<DouyinTaskBean>,index:Int) {
        mList = list
        this.index = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null list leaves the row unbound.
        val data = mList?.get(position) ?: return

        holder.itemView.apply {
            videoPlayer.coverVideo.setImageURI(data.coverPhoto)
            videoPlayer.coverVideo.visible()
            // Every bind creates a new player and adds it to players, which clearPlayer stops,
            // releases and empties; a rebind releases the player it replaces.
            val player = SystemMediaPlayer()
            videoPlayer.let {
                // A holder rebound without being recycled still holds its last player: release it.
                it.mediaPlayer?.let { old ->
                    old.release()
                    players.remove(old)
                }
                try {
                    // A failing data source is only printed; the player is still set up and
                    // attached.
                    player.setDataSource(context,Uri.parse(data.playUrl))
                } catch (e:Exception){
                    e.printStackTrace()
                }
                player.setPlayWhenReady(true)
                player.isLooping = true
                it.mediaPlayer = player
                players.add(player)
            }

            // With index 2, rows 0, 1 and 3 keep their cover until tapped.
            if (position == index) {
                videoPlayer.prepare()
            }

            tvTaskName.text  = data.taskOpt
            tvBaobiNum.text = "+${data.sellBi}"

            // Tapping toggles playback: it pauses if playing, otherwise prepares and starts.
            videoPlayer.setOnClickListener {
                if(videoPlayer.isPlaying){
                    videoPlayer.pause()
                }else{
                    videoPlayer.prepare()
                    videoPlayer.start()
                }
            }

            linearComplete.click{
                videoPlayer.pause()
                // TAG_1 when the account is bound, TAG_2 otherwise
                if(Hawk.getIsBind() == 1){
                    onItemListener?.onClick(position, data,TAG_1)
                }else{
                    onItemListener?.onClick(position, data,TAG_2)
                }
            }

            // Completed items show the review label, and their button is made unclickable so the
            // listener gets no taps.
            if(data.isCompleted){
                linearComplete.setBackgroundResource(R.drawable.shape_douyin_task_btn)
                tvStatus.text = "待审核"
                linearComplete.isClickable = false
                linearComplete.isFocusable = false
            }else{
                linearComplete.setBackgroundResource(R.mipmap.douyin_task_btn)
                tvStatus.text = "去完成"
                linearComplete.isClickable = true
                linearComplete.isFocusable = true
            }

        }
    }

    // Releases and resets the row's video view before the holder is reused.
    override fun onViewRecycled(holder: Holder) {
        holder.itemView.apply {
            videoPlayer.release()
            videoPlayer.reset()
        }
        super.onViewRecycled(holder)
    }

    override fun getLayoutId(): Int = R.layout.item_player

}
