package com.misazo.ksbao.util

/**
 * 语音播放（单例）：只有声明，由面审答辩的任务完成
 */
class MediaPlayUtil private constructor() {
    fun stop(): Unit = TODO()

    companion object {
        private val instance = MediaPlayUtil()

        fun getInstance(): MediaPlayUtil = instance
    }
}
