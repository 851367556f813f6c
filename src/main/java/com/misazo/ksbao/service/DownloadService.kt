/*
 * Runs a started, unbound service that watches a database query of videos and, each time the
 * results change, fetches any missing thumbnails and then passes rows in download state 2 to
 * VideoTokenRefresher. The ObjectBox observer launches an RxJava chain on new threads:
 * downloadPicture finishes first, then downloadVideo, and each step forwards the original list
 * through zip. Active downloaders sit in downloadingList, keyed by row; saveDownloadVideoInfo
 * admits at most three. Pause, error and completion each remove the entry, write state 3, 4 or 5,
 * and call changeWaitForDownload.
 */
package com.misazo.ksbao.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.VidSts
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.interfaces.NetService
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.ObjectBox
import com.misazo.ksbao.util.VideoDownloadUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.norvetec.baodian.utils.KtFileUtil
import io.objectbox.android.AndroidScheduler
import io.objectbox.reactive.DataSubscription
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.File

class DownloadService : Service() {

    /**
     * The single live observer of the video query. It is replaced on each start command and
     * cancelled in onDestroy.
     */
    private var subscription: DataSubscription? = null

    //将所有的subscribe放入，集中处理
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    //下载
    private var downloadingList: HashMap<DbVideoBean, AliMediaDownloader> = HashMap()

    var netService: NetService

    /**
     * Builds the Retrofit client once per service instance, with Gson for bodies and RxJava2 for
     * call results.
     */
    init {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://your.api.url/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        netService = retrofit.create(NetService::class.java)
    }

    /**
     * Collects every chain started by automaticDownload so that onDestroy can dispose them all at
     * once.
     */
    internal fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }


    /**
     * 自动下载
     */
    private fun automaticDownload() {
        val query = VideoDownloadUtil.getDbVideoQuery().build()
        // Cancels any earlier observer, so that repeated start commands do not stack several
        // observers on the same query.
        subscription?.cancel()
        // onlyChanges skips the result that exists at subscribe time, so work starts only on later
        // changes. Each change starts a new chain on fresh threads, and empty lists are dropped
        // before any download.
        subscription = query.subscribe().on(AndroidScheduler.mainThread())
                .onlyChanges().observer { list ->
                    val disposable = Observable.just(list)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .filter { list -> !list.isEmpty() }
                            .flatMap { dbList ->
                                val picDownStream = Observable.just<List<DbVideoBean>>(dbList)
                                // Only the timing of the picture stream matters. zip waits for its
                                // single list and then emits t1, the untouched input list.
                                val picUpStream = downloadPicture(dbList)
                                Observable.zip(picDownStream, picUpStream,
                                        BiFunction<List<DbVideoBean>, List<DbVideoBean>, List<DbVideoBean>> { t1, _ -> t1 })
                            }
                            .flatMap { dbList ->
                                val videoDownStream = Observable.just<List<DbVideoBean>>(dbList)
                                // downloadVideo always emits exactly one list, even when no row is
                                // in state 2, so this zip still completes.
                                val videoUpStream = downloadVideo(dbList)
                                Observable.zip(videoDownStream, videoUpStream,
                                        BiFunction<List<DbVideoBean>, List<DbVideoBean>, List<DbVideoBean>> { t1, _ -> t1 })
                            }
                            .subscribe({

                            }) { _ -> }
                    addDisposable(disposable)
                }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returns null, so clients cannot bind; the service runs only through start commands.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Registration lets downloaderOperation receive pause events while the service is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters first so that no pause event arrives while the subscription and the chains
        // are being torn down.
        EventBus.getDefault().unregister(this)
        subscription?.cancel()
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start command subscribes again; because of the cancel above, only one observer
        // stays active.
        automaticDownload()
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Matches entries by id, not by object identity. The break stops iteration right after the
     * removal, which avoids a ConcurrentModificationException from the key iterator.
     */
    private fun deleteDownloadVideoInfo(dbData: DbVideoBean) {
        for (dbVideoBean in downloadingList.keys) {
            if (dbVideoBean.id == dbData.id) {
                downloadingList.remove(dbVideoBean)
                break
            }
        }
    }

    /**
     * Returns the removed downloader, or null when no entry has this id.
     */
    private fun deleteDownloadVideoInfoForId(id: Long): AliMediaDownloader? {
        for (dbVideoBean in downloadingList.keys) {
            if (dbVideoBean.id == id) {
                return downloadingList.remove(dbVideoBean)
            }
        }
        return null
    }

    /**
     * 下载暂停
     */
    private fun downloadPause(id: Long) {
        val mAliDownloader = deleteDownloadVideoInfoForId(id)
        // If the id is not downloading, nothing happens and no state is written.
        if (null != mAliDownloader) {
            // The downloader is stopped and released after its map entry is removed, so it cannot
            // be reused.
            mAliDownloader.stop()
            mAliDownloader.release()

            // 更新下载状态
            VideoDownloadUtil.updateForId(id, 3)

            //等待的任务改为下载
            VideoDownloadUtil.changeWaitForDownload()
        }

    }


    /**
     * 下载图片
     */
    internal fun downloadPicture(videos: List<DbVideoBean>): Observable<List<DbVideoBean>> {
        // For each row, a thumbnail already at storageLocation plus the picture folder passes
        // straight through. Otherwise a download starts in the user's video directory and the row
        // is emitted without waiting.
        return Observable.fromIterable(videos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap { dbData ->
                    val filePath = dbData.storageLocation +
                            Const.VIDEO_PICTURE_STORAGE + "/" +
                            KtStringUtil.getNameForPath(dbData.videoThumbnail)

                    val file = File(filePath)
                    if (file.exists()) {
                        Observable.just(dbData)
                    } else {
                        val pictureDir = KtFileUtil.getVideoDir(UserInfoCache.getInstance().userName, UserInfoCache.getInstance().appID) +
                                Const.VIDEO_PICTURE_STORAGE + "/"
                        val url = dbData.videoThumbnail
                        val fileName = KtStringUtil.getNameForPath(url)

                        // OkGo's execute with a callback runs asynchronously and onSuccess does
                        // nothing, so a failed thumbnail download does not stop the chain.
                        OkGo.get<File>(url).execute(object : FileCallback(pictureDir, fileName) {
                            override fun onSuccess(response: Response<File>?) {
                            }
                        })
                        Observable.just(dbData)
                    }
                }
                .toList()
                .toObservable()
    }

    /**
     * 下载视频
     */
    internal fun downloadVideo(videos: List<DbVideoBean>): Observable<List<DbVideoBean>> {
        // Only rows whose downloadState is 2 go on to VideoTokenRefresher. toList gathers whatever
        // it emits into one list.
        return Observable.fromIterable(videos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter { dbData -> dbData.downloadState == 2 }
                .flatMap(VideoTokenRefresher(this))
                .toList()
                .toObservable()

    }

    /**
     * Creates a downloader that saves into storageLocation plus the video folder. It prepares the
     * downloader with an STS source whose vid is trimmed of surrounding spaces.
     */
    internal fun getAliMediaDownloader(
            storageLocation: String,
            vid: String,
            accessKeyId: String,
            accessKeySecret: String,
            securityToken: String,
            region: String,
            hlsUriToken: String
    ): AliMediaDownloader {
        val mAliDownloader = AliDownloaderFactory.create(applicationContext)

        val saveDir = storageLocation + Const.VIDEO_STORAGE
        mAliDownloader.setSaveDir(saveDir)


        val vidSts = VidSts()
        vidSts.setVid(vid.trim())
        vidSts.setAccessKeyId(accessKeyId)
        vidSts.setAccessKeySecret(accessKeySecret)
        vidSts.setSecurityToken(securityToken)
        vidSts.setRegion(region)
        val vidPlayerConfigGen = VidPlayerConfigGen()
        vidPlayerConfigGen.setMtsHlsUriToken(hlsUriToken)

        vidSts.setPlayConfig(vidPlayerConfigGen)

        // Prepare is called here, before initListener attaches the prepared listener.
        mAliDownloader.prepare(vidSts)
        return mAliDownloader

    }

    /**
     * Scans every key without stopping early and returns true if any entry has the same id.
     */
    internal fun getDownloadState(dbData: DbVideoBean): Boolean {
        var downloading = false
        val keys = downloadingList.keys
        for (dbVideoBean in keys) {
            if (dbVideoBean.id == dbData.id) {
                downloading = true
            }
        }
        return downloading
    }

    /**
     * Wires one downloader to its row. The error and completion handlers mirror downloadPause,
     * removing the entry, writing a state and promoting waiting tasks before stopping and
     * releasing.
     */
    internal fun initListener(
            dbData: DbVideoBean,
            mAliDownloader: AliMediaDownloader,
            vid: String,
            accessKeyId: String,
            accessKeySecret: String,
            securityToken: String,
            region: String,
            hlsUriToken: String
    ) {

        mAliDownloader.setOnPreparedListener(
                DownloadPreparedListener(
                        vid, accessKeyId, accessKeySecret, securityToken, region, hlsUriToken, mAliDownloader
                )
        )

        mAliDownloader.setOnProgressListener(DownloadProgressListener(dbData))

        // A failure writes state 4, which frees a slot in the three-entry limit for a waiting
        // task.
        mAliDownloader.setOnErrorListener { _ ->
            deleteDownloadVideoInfo(dbData)
            // 更新下载状态
            VideoDownloadUtil.updateForId(dbData.id, 4)
            //等待的任务改为下载
            VideoDownloadUtil.changeWaitForDownload()
            mAliDownloader.stop()
            mAliDownloader.release()

        }

        // Success writes state 5 and then frees the slot in the same way.
        mAliDownloader.setOnCompletionListener {
            deleteDownloadVideoInfo(dbData)
            // 更新下载状态
            VideoDownloadUtil.updateForId(dbData.id, 5)

            //等待的任务改为下载
            VideoDownloadUtil.changeWaitForDownload()
            mAliDownloader.stop()
            mAliDownloader.release()

            // Logs every stored video row at error level after each completion.
            val videoBeanBox = ObjectBox.getDbVideo()
            val list = videoBeanBox.all
            for (videoBean in list) {
                Timber.e(videoBean.toString())
            }
        }
    }

    internal fun saveDownloadVideoInfo(dbData: DbVideoBean, mAliDownloader: AliMediaDownloader): Boolean {
        // Admits a downloader only when fewer than three are active and this id is absent. For
        // example, with three entries the call returns false and the map is left unchanged.
        if (downloadingList.size < 3 && !getDownloadState(dbData)) {
            downloadingList[dbData] = mAliDownloader
            return true
        }
        return false
    }


    /**
     * Runs on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloaderOperation(event: EventOneBean) {
        // Only events tagged VideoInfoListActivity whose time is "3" act, pausing event.id; every
        // other value is ignored.
        if (event.tag == "VideoInfoListActivity") {
            when (event.time) {
                "3" -> downloadPause(event.id)
                else -> {
                }
            }
        }

    }

}
