/*
 * Turns the video records in the database into the groups listed on the video management screen.
 * initData stores the activity and subscribes to an ObjectBox query. Each emitted list is split by
 * download state, grouped, and posted to uiData on the main thread. Because the activity supplies
 * the resources and the tag, initData must run before the first emission.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData

import com.misazo.ksbao.R
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.util.KtPictureUtil
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil

import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoManagementViewModel : BaseViewModelB() {
    lateinit var context: VideoManagementActivity

    val uiData = MutableLiveData<List<VideoBaseBean>>()

    /**
     * Builds one row; the label counts the group's videos, so three records give "3个视频".
     */
    private fun group(tag: Int, name: String, videoPath: String, layerNumber: Int, videos: List<DbVideoBean>) =
        VideoBaseBean().apply {
            this.tag = context.resources.getString(tag)
            currentName = name
            this.videoPath = videoPath
            this.layerNumber = layerNumber
            label = "${videos.size}个视频"
            resourceId = KtPictureUtil.getPictureForName(name)
        }

    /**
     * 未下载完的合为一项“缓存任务”（从功能点一级开始），已下载的按功能点分组；断网进入时只列已下载的
     */
    private fun cleanData(dbDatas: List<DbVideoBean>): Observable<List<VideoBaseBean>> {
        // State 5 marks a finished download; every other state counts as in progress.
        val (already, process) = dbDatas.partition { it.downloadState == 5 }
        val list = mutableListOf<VideoBaseBean>()
        // When the screen's tag is CacheCompletion, unfinished records get no row at all.
        if (process.isNotEmpty() && context.tag != "CacheCompletion") {
            list += group(R.string.video_management_tag_process, "缓存任务", "", -1, process)
        }
        // Finished records are grouped by the first segment of their path; each group gets
        // videoPath "name|" and layer 0.
        already.groupBy { KtStringUtil.getNameForPosition(it.videoPath, 0) }.forEach { (name, videos) ->
            list += group(R.string.video_management_tag_already, name, "$name|", 0, videos)
        }
        return Observable.just(list)
    }

    private fun cleanDataForDb() {
        // RxQuery emits again whenever the box changes, so the list rebuilds on each download
        // update.
        val disposable = RxQuery.observable(VideoDownloadUtil.getDbVideoQuery().build())
            .subscribeOn(Schedulers.io())
            .flatMap { Observable.zip(Observable.just(it), cleanData(it), KeepVideoGroups) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uiData.value = it }, DataConversionErrorLogger)
        addDisposable(disposable)
    }

    fun initData(context: VideoManagementActivity) {
        this.context = context
        cleanDataForDb()
    }
}
