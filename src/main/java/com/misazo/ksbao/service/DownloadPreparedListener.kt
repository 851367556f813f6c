/*
 * Once the Aliyun downloader has prepared a video's media info, this listener builds an
 * STS-authorized VidSts source from the values given at construction. It then picks a track and
 * starts the download. The calls run in a fixed order: select the track, update the source, start.
 */
package com.misazo.ksbao.service

import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.source.VidSts

/** 下载准备完成监听
 * @property vid String
 * @property accessKeyId String
 * @property accessKeySecret String
 * @property securityToken String
 * @property region String
 * @property hlsUriToken String
 * @property aliDownloader AliMediaDownloader
 */
class DownloadPreparedListener(
    private val vid: String, private val accessKeyId: String, private val accessKeySecret: String,
    private val securityToken: String, private val region: String, private val hlsUriToken: String,
    private val aliDownloader: AliMediaDownloader
) : AliMediaDownloader.OnPreparedListener {
    override fun onPrepared(mediaInfo: MediaInfo) {
        val vidSts = VidSts()
        // Trimmed so that whitespace around the id does not reach the source.
        vidSts.vid = vid.trim()
        vidSts.accessKeyId = accessKeyId
        vidSts.accessKeySecret = accessKeySecret
        vidSts.securityToken = securityToken
        vidSts.region = region
        val gen = VidPlayerConfigGen()
        // The HLS URI token travels inside the play config attached to the source.
        gen.setMtsHlsUriToken(hlsUriToken)
        vidSts.playConfig = gen
        // Only the first track in the media info is downloaded; an empty track list throws an
        // index error here.
        aliDownloader.selectItem(mediaInfo.trackInfos[0].index)
        aliDownloader.updateSource(vidSts)
        aliDownloader.start()
    }
}
