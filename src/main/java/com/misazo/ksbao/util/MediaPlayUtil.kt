package com.misazo.ksbao.util

import android.media.MediaPlayer

/**
 * 语音播放（单例）
 */
class MediaPlayUtil private constructor() {
    private var mediaPlayer: MediaPlayer? = null

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        private val instance = MediaPlayUtil()

        fun getInstance(): MediaPlayUtil = instance
    }
}
