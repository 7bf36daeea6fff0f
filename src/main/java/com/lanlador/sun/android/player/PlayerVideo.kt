/*
 * Connects a SystemMediaPlayer to a TextureView surface. The surface and the player can arrive in
 * either order, because whichever comes second hands the surface over. Playback calls go to the
 * current player, and swapping players through the property moves the surface and the start
 * listener across.
 */
package com.lanlador.sun.android.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.lanlador.sun.android.R
import com.lanlador.sun.android.library.artplayer.player.SystemMediaPlayer

/**
 * The video of one player page: a TextureView under the XML children (the cover image coverVideo),
 * showing the frames of mediaPlayer. The cover hides when playback starts and shows again on reset().
 */
class PlayerVideo(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    TextureView.SurfaceTextureListener {

    private val textureView = TextureView(context)
    private var surface: Surface? = null

    var mediaPlayer: SystemMediaPlayer? = null
        set(value) {
            // The old player loses the surface and the listener, so it cannot draw here or hide
            // this cover; it is not released.
            field?.setSurface(null)
            field?.onStartListener = null
            field = value
            value?.setSurface(surface)
            value?.onStartListener = { findViewById<View>(R.id.coverVideo)?.visibility = View.GONE }
        }

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    init {
        textureView.surfaceTextureListener = this
        // Index 0 puts the video beneath the XML children, so the cover image lies on top of it.
        addView(textureView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun prepare() {
        mediaPlayer?.prepareAsync()
    }

    fun start() {
        mediaPlayer?.start()
    }

    fun pause() {
        mediaPlayer?.pause()
    }

    fun release() {
        mediaPlayer?.release()
    }

    // Lets go of the player and shows the cover again.
    fun reset() {
        // Goes through the setter, so the old player is detached but not released.
        mediaPlayer = null
        findViewById<View>(R.id.coverVideo)?.visibility = View.VISIBLE
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        mediaPlayer?.setSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
