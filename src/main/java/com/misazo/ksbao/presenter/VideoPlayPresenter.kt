/*
 * Controls an Aliyun VOD player view for the main activity. It plays a video either from a local
 * file or by streaming with STS credentials, offers download and delete from the player's "more"
 * control, tells the web page through the JS bridge when a video finishes, shows download progress
 * received from EventBus, and uploads watch progress. Call initVideoPlay first, because it assigns
 * the lateinit player and attaches all listeners. After that, playVideo sets currentVideoInfo and
 * fills the shared map that setDownloadData and uploadVideoProgress read. Rx work subscribes on
 * the IO scheduler, delivers on the main thread, and is collected in compositeDisposable.
 */
package com.misazo.ksbao.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.aliyunplayer.view.control.ControlView
import com.misazo.ksbao.R
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.interfaces.NetService
import com.misazo.ksbao.js.KtAndroidUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.util.showToast
import com.misazo.ksbao.widget.CustomAlertDialog
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.GsonBuilder
import com.lzy.okgo.OkGo
import com.norvetec.baodian.utils.KtFileUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.HashMap

class VideoPlayPresenter(val context: MainActivity) {
     /**
      * Created on first use and holds the subscriptions from setDownloadData and playVideo; it is
      * public so the owner can clear or dispose it.
      */
     val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Assigned only in initVideoPlay; any access before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoPlay:AliyunVodPlayerView

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Assigned only inside playVideo's main-thread callback when isVideoPage is true;
     * setDownloadData and the delete dialog read it without a guard, while updataUi checks
     * isInitialized first.
     */
    lateinit var currentVideoInfo:JsBaseBean
    /**
     * When this is false, the next playVideo call plays nothing and only resets it to true, so
     * exactly one request is skipped.
     */
    var isVideoPage = true
    /**
     * Reused form fields for the progress upload: playVideo writes the video's identity keys and
     * uploadVideoProgress adds the progress keys, overwriting the previous video's values.
     */
    val map = HashMap<String, String>()
      var netService: NetService
    init {
        // Registering in the constructor delivers DbVideoBean events to updataUi from creation
        // onward.
        EventBus.getDefault().register(this)
        netService = Retrofit.Builder()
            .baseUrl("https://your.api.url/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(NetService::class.java)
    }
    /**
     * Asks the server for batch-download data for currentVideoInfo. The record is stored and a
     * success dialog shown only when both data and videoResult are non-null and storage is
     * available. With no storage, the failure dialog appears; with a null result nothing happens;
     * a request error shows a toast.
     */
    internal fun setDownloadData() {
        val params: MutableMap<String, String> = mutableMapOf()
        params["guid"] = currentVideoInfo.guid
        params["type"] = currentVideoInfo.function_type.toString()
        params["appID"] = currentVideoInfo.app_id.toString()
        params["videoID"] = currentVideoInfo.vid.toString()
        params["src"] = "2"
        val disposable = netService.getVideoLevel(Const.G_AjaxApi_video + "/api/video/batch/download", params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(

                { result ->
                    if (result.data != null) {
                        if (result.data.videoResult != null) {
                            // The storage check runs after the response arrives, so the request is
                            // sent even when the device has no room.
                            if (KtFileUtil.getStorageAvailable(context)) {
                                Timber.e("250:   %s", currentVideoInfo.toString());
                                VideoDownloadUtil.insertVideoForVideoId(
                                    currentVideoInfo.function_type.toString(),
                                    currentVideoInfo.function_name,
                                    result.data
                                )
                                showDownLoadAddSuccessDialog()
                            } else {
                                showDownLoadSpaceInsufficientDialog()
                            }
                        }
                    }
                },
                { showToast(context, context.resources.getString(R.string.base_dl_msg)) }
            )
        addDisposable(disposable)
    }

    /**
     * 监听
     */
    @SuppressLint("MissingPermission")
    private fun setListener() {
        // Only the end-of-loading callback acts: if the player view is still GONE once loading
        // finishes, the activity is asked to hide the video area.
        videoPlay.setOnLoadingListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(i: Int, v: Float) {
            }

            override fun onLoadingEnd() {
                if (videoPlay.visibility == View.GONE) {
                    context.hideVideoPlay(true)
                }
            }
        })
        videoPlay.setOnShowMoreClickListener(object : ControlView.OnShowMoreClickListener {
            override fun showMore() {
                // Download state 0 starts a download and asks for confirmation first on mobile
                // data. State 1 does nothing. Any other state offers to delete the downloaded
                // copy.
                if (videoPlay.controlView.downloadState == 0) {
                    if (NetworkUtils.isMobileData()) {
                        CustomAlertDialog(context).builder()
                            .setMsg(context.resources.getString(R.string.video_play_download_hint))
                            .setPositiveButton(
                                context.resources.getString(R.string.alivc_dialog_continue)
                            ) { setDownloadData() }
                            .setNegativeButton(
                                context.resources.getString(R.string.alivc_dialog_cancle)
                            ) { }
                            .show()
                    } else {
                        setDownloadData()
                    }
                } else if (videoPlay.controlView.downloadState != 1) {
                    CustomAlertDialog(context).builder()
                        .setMsg(context.resources.getString(R.string.video_play_download_delete))
                        .setPositiveButton(
                            context.resources.getString(R.string.alivc_dialog_sure)
                        ) {
                            // The database record is removed by video_id, and files are deleted
                            // only when a record was found; a null thumbnail becomes an empty
                            // name. The top-right icon is reset to 0 in either case.
                            val videoData = VideoDownloadUtil.removeDataForVid(
                                currentVideoInfo.video_id
                            )
                            if (videoData != null) {
                                KtFileUtil.deleteVideoAndPicture(
                                    videoData.storageLocation,
                                    currentVideoInfo.video_id,
                                    KtStringUtil.getNameForPath(
                                        videoData.videoThumbnail ?: ""
                                    )
                                )
                            }
                            videoPlay.controlView.updateTopRightImg(0)
                        }
                        .setNegativeButton("") {}.show()
                }
            }
        })
    }

    /**
     * 下载成功提示
     */
    private fun showDownLoadAddSuccessDialog() {
        CustomAlertDialog(context).builder()
            .setMsg(context.resources.getString(R.string.video_play_download_success))
            .setPositiveButton(
                context.resources.getString(R.string.alivc_dialog_sure)
            ) { }
            .show()
    }

    /**
     * 下载失败提示
     */
    private fun showDownLoadSpaceInsufficientDialog() {
        // The confirm action is delegated to SpaceInsufficientConfirmListener.
        CustomAlertDialog(context).builder()
            .setMsg(context.resources.getString(R.string.video_play_download_fail))
            .setPositiveButton(
                context.resources.getString(R.string.alivc_dialog_sure),
                SpaceInsufficientConfirmListener
            ).show()
    }


    private fun startObserve() {
        // On each completion, a JsBaseBean of type 2 carrying a javascript call is serialized with
        // Gson and passed to the JS bridge so the page can advance to the next video.
        videoPlay.setOnCompletionListener(IPlayer.OnCompletionListener {
            // 通知网页播放下一个视频
            val jsBaseBean = JsBaseBean(2)
            jsBaseBean.name = "javascript:clickShowNextVideo()"
            val gson = GsonBuilder().create()
            val jsMsg = gson.toJson(jsBaseBean)
            val ktAndroid = KtAndroidUtil(context)
            ktAndroid.toJsListener(jsMsg)

        })
    }

     /**
      * Must run before playVideo or any other method that touches videoPlay; calling it again
      * replaces the player and reattaches the listeners.
      */
     fun initVideoPlay(mAliyunVodPlayerView: AliyunVodPlayerView) {
        videoPlay=mAliyunVodPlayerView
         startObserve()
         setListener()
    }

    /**
     * 播放视频
     */
    fun playVideo(data: JsBaseBean) {
        // Flowable.just(0) only hops through IO and back to the main thread, so playback setup
        // runs asynchronously on the UI thread after this method returns.
        val disposables = Flowable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (isVideoPage) {
                        currentVideoInfo = data
                        map["guid"] = currentVideoInfo.guid;
                        map["videoID"] = currentVideoInfo.vid.toString()
                        map["appID"] = currentVideoInfo.app_id.toString();
                        map["videoName"] = currentVideoInfo.videoName;
                        // Read before the new source is set, so it holds whatever duration the
                        // player reports at that moment; uploadVideoProgress replaces it with a
                        // fresh reading.
                        map["totalProgress"] =
                            (videoPlay.duration / 1000).toString()
                        map["type"] = currentVideoInfo.function_type.toString()
                        val videoPash = KtFileUtil.getVideoPash(
                            currentVideoInfo.video_id
                        )
                        // An empty local path means there is no downloaded copy, so the video
                        // streams with STS credentials and the HLS token; otherwise the local file
                        // plays and the icon is set to 2.
                        if (TextUtils.isEmpty(videoPash)) {
                            val vidSts = VidSts()
                            vidSts.setVid(currentVideoInfo.video_id)
                            vidSts.setAccessKeyId(currentVideoInfo.access_key_id)
                            vidSts.setAccessKeySecret(currentVideoInfo.access_secret)
                            vidSts.setSecurityToken(currentVideoInfo.security_token)
                            vidSts.setRegion(currentVideoInfo.region)
                            vidSts.setQuality("LD", false)
                            val config = VidPlayerConfigGen()
                            config.setMtsHlsUriToken(
                                currentVideoInfo.hls_uri_token
                            )
                            vidSts.setPlayConfig(config)
                            videoPlay.setVidSts(vidSts)
                            // Icon 3 is used only when function_name equals this exact label;
                            // every other streamed video gets icon 0.
                            if (currentVideoInfo.function_name == "免费课程") {
                                videoPlay.controlView.updateTopRightImg(3)
                            } else {
                                videoPlay.controlView.updateTopRightImg(0)
                            }
                        } else {
                            val urlSource = UrlSource()
                            urlSource.setUri(videoPash)
                            videoPlay.prepareLocalSource(urlSource)
                            videoPlay.controlView.updateTopRightImg(2)
                        }
                        videoPlay.setAutoPlay(true)
                        // progress is stored in seconds and seekTo takes milliseconds; for
                        // example, progress 90 seeks to 90000.
                        videoPlay.seekTo(currentVideoInfo.progress * 1000)
                        // The skip control is hidden and the view made visible on every successful
                        // play request, whichever source was used.
                        videoPlay.controlView.oralDefenseSkip.visibility = View.GONE
                        videoPlay.visibility = View.VISIBLE
                    } else {
                        isVideoPage = true
                    }
                },
                {
                    Timber.e("视频播放有问题")
                }
            )
        addDisposable(disposables)
    }

    /**
     * EventBus更新ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updataUi(event: DbVideoBean) {
        // Only events whose vid matches the playing video's video_id update the bar; the
        // isInitialized check prevents a crash before the first play.
        if (::currentVideoInfo.isInitialized && currentVideoInfo.video_id == event.vid) {
            context.videoPlay.setDownloadProgress(event.downloadProgress)
        }
    }

    /**
     * 上传视频进度
     */
    fun uploadVideoProgress() {
        // Integer division truncates to whole seconds: 45600 ms gives 45, and any position under
        // 1000 ms gives 0, which sends nothing.
        val progress: Int = videoPlay.currentPosition / 1000
        if (progress > 0) {
            map["progress"] = progress.toString() + ""
            map["totalProgress"] = (videoPlay.duration / 1000).toString()
            // Tagging with this presenter allows OkGo to cancel these posts by tag.
            OkGo.post<String>(Const.G_AjaxApi_activity + "/api/video/progress")
                .tag(this)
                .params(map)
                .execute(UploadVideoProgressCallback())
        }
    }
}
