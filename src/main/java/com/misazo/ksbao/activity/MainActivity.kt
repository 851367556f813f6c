package com.misazo.ksbao.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache

/**
 * 主界面：显示网页版app，页面经JsUtil调用原生
 */
class MainActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var videoPlay: AliyunVodPlayerView
    private lateinit var jsUtil: JsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        jsUtil = JsUtil(this)
        webView.addJavascriptInterface(jsUtil, "android")
        webView.webChromeClient = object : WebChromeClient() {
            //页面选择文件：结果经uploadMessageAboveL交回页面
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                           fileChooserParams: FileChooserParams): Boolean {
                jsUtil.uploadMessageAboveL = filePathCallback
                startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_RESULT_CODE)
                return true
            }
        }
        Const.initAgent()
        webView.loadUrl(Const.INITIAL_URL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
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

    fun clearDialog(): Unit = TODO()
    fun playVideo(bean: JsBaseBean): Unit = TODO()
    fun hideVideoPlay(isShow: Boolean): Unit = TODO()
    fun getDownloadInfo(bean: JsBaseBean): Unit = TODO()

    companion object {
        const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
