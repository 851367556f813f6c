/*
 * Hosts the web app in a WebView and exposes a JsUtil bridge. The page calls the public methods
 * here through that bridge to save the user, open video management, clear the cache, play or hide
 * course video, and query download state. File picks requested by the page go out as an activity
 * result and come back through the callback stored on JsUtil. Video work is handed to
 * VideoPlayPresenter, which reports watch progress when the player is hidden and whenever the
 * activity pauses.
 */
package com.misazo.ksbao.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.presenter.VideoPlayPresenter
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.widget.CustomAlertDialog

/**
 * 主界面：显示网页版app，页面经JsUtil调用原生
 */
class MainActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var videoPlay: AliyunVodPlayerView
    private lateinit var jsUtil: JsUtil
    private lateinit var videoPresenter: VideoPlayPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        jsUtil = JsUtil(this)
        // The page reaches this object as the global named android.
        webView.addJavascriptInterface(jsUtil, "android")
        webView.webChromeClient = object : WebChromeClient() {
            //页面选择文件：结果经uploadMessageAboveL交回页面
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                           fileChooserParams: FileChooserParams): Boolean {
                // The callback waits on JsUtil until onActivityResult answers it. Returning true
                // tells the WebView that the chooser is handled here.
                jsUtil.uploadMessageAboveL = filePathCallback
                startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_RESULT_CODE)
                return true
            }
        }
        videoPlay = findViewById(R.id.video_play)
        videoPresenter = VideoPlayPresenter(this)
        videoPresenter.initVideoPlay(videoPlay)
        Const.initAgent()
        webView.loadUrl(Const.INITIAL_URL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A cancelled or failed pick passes null, which still answers the page. The callback
            // is then cleared so it is answered only once.
            val uri = if (resultCode == RESULT_OK) data?.data else null
            jsUtil.uploadMessageAboveL?.onReceiveValue(uri?.let { arrayOf(it) })
            jsUtil.uploadMessageAboveL = null
        }
    }

    //保存前端传来的用户
    fun initUserInfo(userInfo: UserInfoBean) {
        UserInfoCache.getInstance().setUserInfo(userInfo)
    }

    //跳转视频管理
    fun goToVideoManagementActivity() {
        startActivity(Intent(this, VideoManagementActivity::class.java))
    }

    //清除缓存
    fun clearDialog() {
        CustomAlertDialog(this).builder()
            .setMsg(resources.getString(R.string.clear_cache_msg))
            .setPositiveButton(resources.getString(R.string.alivc_dialog_sure)) { webView.clearCache(true) }
            .setNegativeButton(resources.getString(R.string.alivc_dialog_cancle), ClearCacheCancelListener)
            .show()
    }

    //播放课程视频
    fun playVideo(bean: JsBaseBean) {
        videoPresenter.playVideo(bean)
    }

    //隐藏播放器并上报观看进度；isShow为false表示离开了视频页，尚未开始的播放不再进行
    fun hideVideoPlay(isShow: Boolean) {
        videoPresenter.uploadVideoProgress()
        videoPlay.pause()
        videoPlay.visibility = View.GONE
        videoPresenter.isVideoPage = isShow
    }

    //把视频的下载状态交给播放器
    fun getDownloadInfo(bean: JsBaseBean) {
        val video = VideoDownloadUtil.getVideoInfoForVid(bean.video_id)
        // No record shows not downloaded, and state 5 shows completed. Any other record shows its
        // progress, and the control view itself turns a progress of 100 or more into completed.
        when {
            video == null -> videoPlay.controlView.updateTopRightImg(0)
            video.downloadState == 5 -> videoPlay.controlView.updateTopRightImg(2)
            else -> videoPlay.setDownloadProgress(video.downloadProgress)
        }
    }

    override fun onPause() {
        super.onPause()
        videoPresenter.uploadVideoProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlay.onDestroy()
    }

    companion object {
        /**
         * Request code that ties the chooser result back to onShowFileChooser.
         */
        const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
