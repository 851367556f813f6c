/*
 * A FrameLayout holding an Aliyun player that draws into a full-size SurfaceView, with a
 * ControlView over it. A source is set and prepared in one call, by VidSts or by UrlSource. A seek
 * asked for before the duration is known waits in pendingSeek and runs in the prepared callback.
 * Brightness and orientation are set on the activity's window, so the view's context must be an
 * Activity.
 */
package com.misazo.aliyunplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.misazo.aliyunplayer.util.AliyunScreenMode
import com.misazo.aliyunplayer.view.control.ControlView

/**
 * 视频播放器：阿里云播放器的画面与控制栏
 */
class AliyunVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Made with the view; onDestroy releases it.
     */
    private val aliPlayer = AliPlayerFactory.createAliPlayer(context)
    val controlView = ControlView(context)
    /**
     * -1 means no seek is waiting; otherwise the position passed to seekTo.
     */
    private var pendingSeek = -1

    init {
        val surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            // The player draws only while the surface exists; setting a null display on destroy
            // detaches it.
            override fun surfaceCreated(holder: SurfaceHolder) = aliPlayer.setDisplay(holder)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) = aliPlayer.setDisplay(null)
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the surface so the controls draw on top of the video, at the top with their
        // own height.
        addView(controlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        //准备好后跳到准备前要求的位置
        aliPlayer.setOnPreparedListener(IPlayer.OnPreparedListener {
            if (pendingSeek >= 0) aliPlayer.seekTo(pendingSeek.toLong())
            // Cleared whether or not a seek ran, so a waiting position applies to one prepare
            // only.
            pendingSeek = -1
        })
    }

    /**
     * The player's Long values are narrowed to Int.
     */
    val duration: Int
        get() = aliPlayer.duration.toInt()

    val currentPosition: Int
        get() = aliPlayer.currentPosition.toInt()

    val isPlaying: Boolean
        get() = aliPlayer.isPlaying

    fun setVidSts(vidSts: VidSts) {
        aliPlayer.setDataSource(vidSts)
        // Preparing starts at once; setAutoPlay decides whether playback then begins on its own.
        aliPlayer.prepare()
    }

    fun prepareLocalSource(urlSource: UrlSource) {
        aliPlayer.setDataSource(urlSource)
        aliPlayer.prepare()
    }

    /**
     * Same as prepareLocalSource.
     */
    fun setLocalSource(urlSource: UrlSource) = prepareLocalSource(urlSource)

    fun setAutoPlay(autoPlay: Boolean) = aliPlayer.setAutoPlay(autoPlay)

    fun seekTo(position: Int) {
        // A duration of 0 or less means the media is not prepared, so the position waits; a later
        // call before preparing replaces it.
        if (aliPlayer.duration > 0) aliPlayer.seekTo(position.toLong()) else pendingSeek = position
    }

    fun start() = aliPlayer.start()

    fun pause() = aliPlayer.pause()

    fun setOnLoadingListener(listener: IPlayer.OnLoadingStatusListener) = aliPlayer.setOnLoadingStatusListener(listener)

    fun setOnCompletionListener(listener: IPlayer.OnCompletionListener) = aliPlayer.setOnCompletionListener(listener)

    fun setOnShowMoreClickListener(listener: ControlView.OnShowMoreClickListener) = controlView.setOnShowMoreClickListener(listener)

    fun setDownloadProgress(progress: Int) = controlView.setDownloadProgress(progress)

    //亮度 0-100
    fun setScreenBrightness(brightness: Int) {
        val window = (context as Activity).window
        // Window brightness is a fraction from 0 to 1, so 40 becomes 0.4; the attributes are
        // reassigned so the window applies the change.
        window.attributes = window.attributes.apply { screenBrightness = brightness / 100f }
    }

    private var onScreenBrightnessListener: OnScreenBrightnessListener? = null

    fun setOnScreenBrightness(listener: OnScreenBrightnessListener) {
        onScreenBrightnessListener = listener
    }

    fun changeScreenMode(mode: AliyunScreenMode, isReverse: Boolean) {
        (context as Activity).requestedOrientation = when {
            // Small means portrait; any other mode is landscape, reversed when isReverse is true.
            mode == AliyunScreenMode.Small -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isReverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Resuming always starts playback, even if it was paused before.
     */
    fun onResume() = start()

    /**
     * Releases the player; no playback call should follow.
     */
    fun onDestroy() = aliPlayer.release()

    interface OnScreenBrightnessListener {
        fun onScreenBrightness(value: Int)
    }
}
