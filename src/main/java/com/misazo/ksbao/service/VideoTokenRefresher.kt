/*
 * An RxJava flatMap step for download tasks: for each video record it asks the server to refresh
 * that video's token.
 */
package com.misazo.ksbao.service

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 *  下载任务刷新视频状态信息
 * @property service DownloadService
 */
class VideoTokenRefresher(val service: DownloadService) : Function<DbVideoBean, ObservableSource<out DbVideoBean>> {
    /**
     * zip emits once both the record, which is available at once, and the network reply, fetched
     * on a new thread, have arrived; DownloadVideoCombiner merges the two.
     */
    override fun apply(t: DbVideoBean): ObservableSource<out DbVideoBean> {
            // A LinkedHashMap keeps the request parameters in insertion order: videoID, type, then
            // the guid of the cached user.
            val map = LinkedHashMap<String, String>()
            map["videoID"] = t.selfVideoId
            map["type"] = t.functionPointType
            map["guid"] = UserInfoCache.getInstance().getGuid()
            //刷新视频状态信息 返回 阿里视频下载需要信息
            return Observable.zip(
                Observable.just(t),
                service.netService.getVideoInfo(Const.G_AjaxApi_video + "/api/video/refresh/token", map)
                    .subscribeOn(Schedulers.newThread()),
                DownloadVideoCombiner(this)
            )

    }
}
