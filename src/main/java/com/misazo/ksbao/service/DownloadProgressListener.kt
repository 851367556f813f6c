/*
 * Copies each download percentage from the Aliyun downloader into the video record given at
 * construction. It then posts that same record on the default EventBus, so subscribers receive the
 * updated object.
 */
package com.misazo.ksbao.service

import com.aliyun.downloader.AliMediaDownloader
import com.misazo.ksbao.entity.DbVideoBean

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/** 下载进度监听
 * @property dbData DbVideoBean
 */
class DownloadProgressListener(private val dbData: DbVideoBean) : AliMediaDownloader.OnProgressListener {
    override fun onDownloadingProgress(progress: Int) {
        Timber.e("处理进度百分比:a    $progress")
        dbData.downloadProgress = progress
        EventBus.getDefault().post(dbData)
    }

    override fun onProcessingProgress(impl: Int) {

    }

}
