/*
 * Wraps one MediaPlayer for its whole life: give it a source, then call prepareAsync or start, and
 * the prepared callback completes a start asked for during preparation. The flags mirror the
 * platform player's state and are checked before each playback call. release() is final, and after
 * it those calls return without touching the player.
 */
package com.lanlador.sun.android.library.artplayer.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface

/**
 * android.media.MediaPlayer with its state kept here, so calls made in a state the player does not
 * accept (no source yet, not prepared, released) do nothing instead of throwing.
 * playWhenReady is the wish to play: start() sets it, pause() clears it, and a prepared player
 * starts when it is set.
 */
class SystemMediaPlayer {

    private val mediaPlayer = MediaPlayer()
    /**
     * Set by setDataSource and cleared on error; prepareAsync does nothing without it.
     */
    private var hasSource = false
    private var preparing = false
    private var prepared = false
    private var released = false
    private var playWhenReady = false

    /** Called each time playback starts. */
    var onStartListener: (() -> Unit)? = null

    init {
        mediaPlayer.setOnPreparedListener {
            preparing = false
            prepared = true
            // A start() during preparation left playWhenReady set, so playback begins here and
            // onStartListener fires.
            if (playWhenReady) start()
        }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            // The player is in its error state now; it needs a new source before it plays again.
            preparing = false
            prepared = false
            hasSource = false
            // Returning true marks the error handled, so MediaPlayer does not go on to call its
            // completion listener.
            true
        }
    }

    fun setDataSource(context: Context, uri: Uri) {
        mediaPlayer.setDataSource(context, uri)
        hasSource = true
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
    }

    var isLooping: Boolean
        get() = !released && mediaPlayer.isLooping
        set(value) {
            if (!released) mediaPlayer.isLooping = value
        }

    val isPlaying: Boolean
        get() = prepared && !released && mediaPlayer.isPlaying

    fun setSurface(surface: Surface?) {
        if (!released) mediaPlayer.setSurface(surface)
    }

    fun prepareAsync() {
        // A second start() while preparing returns here, so the platform player gets prepareAsync
        // only once.
        if (released || !hasSource || preparing || prepared) return
        preparing = true
        mediaPlayer.prepareAsync()
    }

    fun start() {
        playWhenReady = true
        if (released) return
        if (prepared) {
            mediaPlayer.start()
            onStartListener?.invoke()
        } else {
            prepareAsync()
        }
    }

    fun pause() {
        playWhenReady = false
        if (prepared && !released && mediaPlayer.isPlaying) mediaPlayer.pause()
    }

    fun stop() {
        if (released || !(prepared || preparing)) return
        mediaPlayer.stop()
        // With prepared cleared and the source still set, the next start() prepares again.
        prepared = false
        preparing = false
    }

    fun release() {
        if (released) return
        released = true
        prepared = false
        preparing = false
        onStartListener = null
        mediaPlayer.release()
    }
}
