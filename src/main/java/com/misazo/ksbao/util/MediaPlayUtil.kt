/*
 * One shared MediaPlayer wrapper that plays a single voice URL at a time.
 */
package com.misazo.ksbao.util

import android.media.MediaPlayer

/**
 * 语音播放（单例）：同一时间只放一条语音
 */
class MediaPlayUtil private constructor() {
    private var player: MediaPlayer? = null

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    //播放一条语音的地址，先停掉正在放的
    fun play(url: String) {
        // Releasing the previous player first keeps at most one voice playing.
        stop()
        player = MediaPlayer().apply {
            setDataSource(url)
            // Playback starts only when the asynchronous prepare finishes.
            setOnPreparedListener { it.start() }
            // On completion the player is released and cleared, so isPlaying turns false.
            setOnCompletionListener { stop() }
            prepareAsync()
        }
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val instance = MediaPlayUtil()

        fun getInstance(): MediaPlayUtil = instance
    }
}
