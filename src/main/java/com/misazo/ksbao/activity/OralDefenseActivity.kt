/*
 * Runs the oral defense screen: a WebView page built from the JSON passed in, a list of text and
 * voice rows, a recorder for the spoken answer, and a player for explanation videos. The page
 * drives the screen through the JsUtil bridge. It calls these public methods to set or clear the
 * current question, show and hide the recording timer, append questions, and play or hide video.
 * Voice rows play through the shared MediaPlayUtil, and at most one row is marked playing at a
 * time. onDestroy stops the timer, the recorder, the voice playback and the player.
 */
package com.misazo.ksbao.activity

import android.graphics.drawable.AnimationDrawable
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.source.UrlSource
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.Client.OralDefenseClient
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.ProviderMultiAdapter
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.UInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.MediaPlayUtil
import com.misazo.ksbao.util.RecordUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 面审答辩界面：面审服务的网页，问答列表，录音回答，讲解视频
 */
class OralDefenseActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var recyclerView: RecyclerView
    private lateinit var videoPlay: AliyunVodPlayerView
    private lateinit var recording: View
    /**
     * Created on first use, and cleared in hideRecordingAnimation and onDestroy, which stops the
     * seconds timer.
     */
    private val compositeDisposable by lazy(CompositeDisposableFactory)
    val mMp3Recorder = Mp3Recorder()
    var userInfo = UInfoBean()
    val adapter = ProviderMultiAdapter()
    val recyclerData = mutableListOf<AbaseBean>()
    //录音秒数
    var time = 0
    //问答列表被隐藏过，下次显示时重新开始
    var start = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oral_defense)
        webView = findViewById(R.id.webView)
        recyclerView = findViewById(R.id.recyclerView)
        videoPlay = findViewById(R.id.video_play)
        recording = findViewById(R.id.recording)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        //点语音播放，播放中再点停止
        adapter.setOnItemClickListener { _, _, position ->
            val row = recyclerData[position]
            // Only voice rows (id 2) react to taps. Here isVip serves as the flag for the row that
            // is playing.
            if (row.id != 2) return@setOnItemClickListener
            // Tapping the row that is playing stops it, while tapping any other row starts that
            // row and unmarks the rest. For example, if row 3 is playing and row 3 is tapped, play
            // is false, so playback stops and no row stays marked.
            val play = !(row.isVip && MediaPlayUtil.getInstance().isPlaying)
            recyclerData.forEach { it.isVip = false }
            row.isVip = play
            // The row's title is what gets passed to the player.
            if (play) MediaPlayUtil.getInstance().play(row.title) else MediaPlayUtil.getInstance().stop()
            adapter.notifyDataSetChanged()
        }
        videoPlay.controlView.oralDefenseSkip.setOnClickListener { hideVideoPlay() }
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsUtil(this), "android")
        webView.webViewClient = OralDefenseClient()
        //进入时的json（题目信息）作为面审页的参数
        val json = intent.getStringExtra(Const.INTENT_TAG_JSON)
        val page = Uri.parse(Const.G_Mian_Shen).buildUpon()
        if (!json.isNullOrEmpty()) {
            // Each top-level field becomes a query parameter: strings and numbers as their plain
            // text, objects and arrays as JSON text. For example, {"a":1,"b":{"c":2}} adds a=1 and
            // b={"c":2}.
            JsonParser.parseString(json).asJsonObject.entrySet()
                .forEach { page.appendQueryParameter(it.key, if (it.value.isJsonPrimitive) it.value.asString else it.value.toString()) }
        }
        webView.loadUrl(page.build().toString())
    }

    //本题的信息
    fun setUserInfo(json: String, isShow: Boolean) {
        userInfo = GsonBuilder().create().fromJson(json, UInfoBean::class.java)
        userInfo.content = json
        userInfo.isRecorded = isShow
    }

    //放弃本题的回答：停止录音，清空本题的信息
    fun clearUserInfo() {
        // Releases the recorder without calling stop on it.
        mMp3Recorder.cancel()
        userInfo = UInfoBean()
    }

    //录音动画与秒数
    fun showRecordingAnimation() {
        // The count restarts at zero for each recording.
        time = 0
        val text = findViewById<TextView>(R.id.recording_time)
        text.text = getString(R.string.oral_defense_recording, time)
        recording.visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.recording_anim).background as AnimationDrawable).start()
        // interval first emits 0 after one second, so the shown count is its value plus one. For
        // example, the third tick has value 2 and shows 3 seconds. Errors go to a consumer that
        // discards them, so a timer error is not thrown on.
        compositeDisposable.add(Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                time = it.toInt() + 1
                text.text = getString(R.string.oral_defense_recording, time)
            }, RecordingTimerErrorIgnorer))
    }

    fun hideRecordingAnimation() {
        // clear disposes the running timer but keeps the container usable for the next recording.
        compositeDisposable.clear()
        (findViewById<ImageView>(R.id.recording_anim).background as AnimationDrawable).stop()
        recording.visibility = View.GONE
    }

    //页面给的问题（文字行1，语音行2）加到问答列表
    fun showQuestionList(json: String) {
        // After the list has been hidden, the next batch replaces the old rows instead of being
        // added to them.
        if (start) {
            recyclerData.clear()
            start = false
        }
        recyclerData.addAll(GsonBuilder().create().fromJson<List<AbaseBean>>(json, object : TypeToken<List<AbaseBean>>() {}.type))
        adapter.setList(recyclerData)
        recyclerView.visibility = View.VISIBLE
        // Keeps the newest question in view.
        recyclerView.scrollToPosition(recyclerData.size - 1)
    }

    fun clearRecyclerView() {
        // Stops any voice playback first, since the rows it came from are removed.
        MediaPlayUtil.getInstance().stop()
        recyclerData.clear()
        adapter.setList(recyclerData)
    }

    //播放讲解视频，isShow 时可跳过
    fun playVideo(url: String, isShow: Boolean) {
        videoPlay.controlView.oralDefenseSkip.visibility = if (isShow) View.VISIBLE else View.GONE
        videoPlay.visibility = View.VISIBLE
        // Set before preparing, so the video starts once the source is ready.
        videoPlay.setAutoPlay(true)
        videoPlay.prepareLocalSource(UrlSource().apply { uri = url })
    }

    fun hideVideoPlay() {
        videoPlay.pause()
        videoPlay.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        RecordUtil.onCleared()
        mMp3Recorder.cancel()
        MediaPlayUtil.getInstance().stop()
        videoPlay.onDestroy()
    }

    /** 录音机：每次开始都把回答录到 filesDir/AudioAnswer.mp3 */
    inner class Mp3Recorder {
        private var recorder: MediaRecorder? = null

        fun start() {
            // Releases any earlier recorder first, so starting again replaces it and writes over
            // the same file.
            cancel()
            // The setters run in the order MediaRecorder requires: source, format, encoder, file,
            // then prepare before start.
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                setOutputFile(File(filesDir, "AudioAnswer.mp3").path)
                prepare()
                start()
            }
        }

        fun stop() {
            // stop finishes the file and cancel then releases the recorder. With no recorder, this
            // does nothing.
            recorder?.stop()
            cancel()
        }

        fun cancel() {
            recorder?.release()
            recorder = null
        }
    }
}
