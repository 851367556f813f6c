package com.misazo.aliyunplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 视频播放器：只有声明，由课程视频的任务完成
 */
class AliyunVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun start(): Unit = TODO()
    fun pause(): Unit = TODO()
}
