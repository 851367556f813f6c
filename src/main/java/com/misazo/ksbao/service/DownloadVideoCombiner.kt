/*
 * Merges a download record with freshly refreshed video credentials as an RxJava BiFunction, then
 * restarts that download through the refresher's service. When storage is available and the stored
 * state is 2, it builds a new downloader from t2.data and hands it to the service. When storage is
 * not available, it moves every record below state 3 to state 3 instead. The record passed in is
 * always returned.
 */
package com.misazo.ksbao.service

import com.aliyun.downloader.AliMediaDownloader
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.VideoInfoBean
import com.misazo.ksbao.util.ObjectBox
import com.misazo.ksbao.util.VideoDownloadUtil
import com.norvetec.baodian.utils.KtFileUtil

import io.reactivex.functions.BiFunction

/** 合并下载任务与刷新后的视频信息 */
class DownloadVideoCombiner(val mapper: VideoTokenRefresher) : BiFunction<DbVideoBean, VideoInfoBean, DbVideoBean> {
    override fun apply(t1: DbVideoBean, t2: VideoInfoBean): DbVideoBean {
            //查看存储设备是否可用
            if (KtFileUtil.getStorageAvailable(mapper.service)) {
                //刷新令牌期间该视频可能已下载完成或被暂停，以数据库中的当前状态为准
                if (!mapper.service.getDownloadState(t1) && ObjectBox.getDbVideo().get(t1.id)?.downloadState == 2) {
                    //获取原生播放器下载需要的信息
                    val aliDownloader: AliMediaDownloader = mapper.service.getAliMediaDownloader(
                        t1.storageLocation!!, t1.vid, t2.data.accId, t2.data.accSecret, t2.data.stsToken,
                        t2.data.regionID, t2.data.hlsUriToken
                    )
                    // The save call and the listener setup both receive this same downloader
                    // instance and the same credentials from t2.data.
                    mapper.service.saveDownloadVideoInfo(t1, aliDownloader)
                    //重新初始化初始化监听
                    mapper.service.initListener(
                        t1, aliDownloader, t1.vid, t2.data.accId, t2.data.accSecret,
                        t2.data.stsToken, t2.data.regionID, t2.data.hlsUriToken
                    )
                }
            } else {
            //停止所有下载任务
            val errorList =
                VideoDownloadUtil.getDbVideoQuery().less(DbVideoBean_.downloadState, 3).build().find()
            for (info in errorList) {
                // Only records below 3 are changed: states 0, 1 and 2 become 3, while 3 and higher
                // were never queried.
                info.downloadState = 3
            }
            // One batch put stores all changed records together rather than writing them one at a
            // time.
            ObjectBox.getDbVideo().put(errorList)
        }
        return t1
    }

}
