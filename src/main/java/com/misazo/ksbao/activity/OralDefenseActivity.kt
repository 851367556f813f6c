package com.misazo.ksbao.activity

import android.media.MediaRecorder
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.UInfoBean

/**
 * 面审答辩界面：只有声明，由面审答辩的任务完成
 */
class OralDefenseActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var recyclerView: RecyclerView
    lateinit var mMp3Recorder: MediaRecorder
    lateinit var userInfo: UInfoBean
    lateinit var adapter: BaseProviderMultiAdapter<AbaseBean>
    val recyclerData = mutableListOf<AbaseBean>()
    var time = 0
    var start = false

    fun setUserInfo(json: String, isShow: Boolean): Unit = TODO()
    fun clearUserInfo(): Unit = TODO()
    fun showRecordingAnimation(): Unit = TODO()
    fun hideRecordingAnimation(): Unit = TODO()
    fun showQuestionList(json: String): Unit = TODO()
    fun clearRecyclerView(): Unit = TODO()
    fun playVideo(url: String, isShow: Boolean): Unit = TODO()
    fun hideVideoPlay(): Unit = TODO()
}
