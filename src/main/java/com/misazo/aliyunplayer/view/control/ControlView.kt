/*
 * Inflates the control bar layout into this LinearLayout and drives its top-right download button
 * from a numeric state. setDownloadProgress maps a percentage onto that state, so the icon, the
 * progress text and downloadState change together through updateTopRightImg. The skip view is
 * exposed so a screen can attach its own click action.
 */
package com.misazo.aliyunplayer.view.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.misazo.ksbao.R

/**
 * 播放器上方的控制栏：右上角的下载状态按钮（更多）、下载进度与面审的跳过按钮
 */
class ControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val topRightImg: ImageView
    private val downloadProgress: TextView
    val oralDefenseSkip: View

    //0 未下载，1 下载中，2 已下载，3 免费课程
    var downloadState = 0
        /**
         * Only updateTopRightImg writes it, so it matches the icon on screen.
         */
        private set

    init {
        View.inflate(context, R.layout.alivc_view_control, this)
        topRightImg = findViewById(R.id.alivc_title_more)
        downloadProgress = findViewById(R.id.alivc_download_progress)
        oralDefenseSkip = findViewById(R.id.alivc_oral_defense_skip)
    }

    fun updateTopRightImg(state: Int) {
        downloadState = state
        // Any state other than 1, 2 or 3, including 0, falls back to the normal icon.
        topRightImg.setImageResource(
            when (state) {
                1 -> R.mipmap.alivc_download_loading
                2 -> R.mipmap.alivc_download_complete
                3 -> R.mipmap.alivc_download_free
                else -> R.mipmap.alivc_download_normal
            }
        )
        downloadProgress.visibility = if (state == 1) View.VISIBLE else View.GONE
    }

    fun setDownloadProgress(progress: Int) {
        // At 100 or more the icon becomes completed and the text is hidden. For example, 42 shows
        // the loading icon with the text "42%".
        if (progress >= 100) {
            updateTopRightImg(2)
        } else {
            updateTopRightImg(1)
            downloadProgress.text = "$progress%"
        }
    }

    fun setOnShowMoreClickListener(listener: OnShowMoreClickListener) {
        topRightImg.setOnClickListener { listener.showMore() }
    }

    interface OnShowMoreClickListener {
        fun showMore()
    }
}
