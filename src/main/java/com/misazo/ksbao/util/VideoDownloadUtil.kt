/*
 * Keeps a per-user, per-app ObjectBox table of videos and their download states, and caps how many
 * of them are marked as downloading at once. Every scoped query starts from getDbVideoQuery, which
 * filters on the current user name and app ID from UserInfoCache. New videos are inserted in state
 * 1 (waiting). changeWaitForDownload, startDownloadForId and insertVideoForVideoId move rows to
 * state 2 (downloading) only while fewer than DOWNLOAD_MAX_NUM rows in the current scope are
 * already in state 2.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.VideoLevelBean
import com.misazo.ksbao.repository.UserInfoCache
import com.norvetec.baodian.utils.KtFileUtil
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

class VideoDownloadUtil {
    companion object {
        /**
         * Each cap check compares this value with a fresh count of state-2 rows. Lowering it
         * leaves rows that are already in state 2 unchanged.
         */
        var DOWNLOAD_MAX_NUM = 3//同时下载数量

        /**
         * 激活等待下载的视频
         */
        fun changeWaitForDownload() {
            // This is a Long count, limited to the current user and app.
            val downloadNum = getDbVideoQuery().equal(DbVideoBean_.downloadState, 2).build().count()
            if (downloadNum < DOWNLOAD_MAX_NUM) {

                val find = getDbVideoQuery()
                    .equal(DbVideoBean_.downloadState, 1)
                    .build()
                    .find()
                //剩余
                val num = DOWNLOAD_MAX_NUM - downloadNum
                if (find.isNullOrEmpty()) {
                    return
                }
                // With 2 free slots and 5 waiting rows, the first 2 rows of find are promoted.
                // With 1 waiting row, the else branch promotes just that one.
                if (find.size >= num) {
                    for (i in 1..num.toInt()) {
                        val dbVideoBean = find[i - 1]
                        dbVideoBean.downloadState = 2
                        // Each promoted row is written on its own put.
                        ObjectBox.getDbVideo().put(dbVideoBean)
                    }
                } else {
                    for (i in 1..find.size) {
                        val dbVideoBean = find[i - 1]
                        dbVideoBean.downloadState = 2
                        ObjectBox.getDbVideo().put(dbVideoBean)
                    }
                }
            }
        }

        /**
         * 获取所有的videoCode
         */
        fun getAllVideoCode(functionPointType: String): Array<String>? {
            // Returns the videoCode values of rows in the current scope that have the given
            // function point type.
            return getDbVideoQuery()
                .equal(DbVideoBean_.functionPointType, functionPointType)
                .build()
                .property(DbVideoBean_.videoCode).findStrings()
        }

        /**
         * 获取第一条视频数据
         */
        fun getFirstVideo(): DbVideoBean? {

            // The download state is ignored, so this can be any video of the current user and app.
            return getDbVideoQuery().build().findFirst()

        }

        /**
         * 获取一个SQLBuilder
         */
        fun getDbVideoQuery(
            userName: String = UserInfoCache.getInstance().userName,
            appID: Long = UserInfoCache.getInstance().appID.toLong()
        ): QueryBuilder<DbVideoBean> {
            // The default arguments read UserInfoCache on every call, and appID is widened to
            // Long. A new builder is returned each time, so callers can chain further conditions
            // onto it.
            return ObjectBox.getDbVideo()
                .query()
                .equal(DbVideoBean_.userName, userName)
                .equal(DbVideoBean_.appID, appID)

        }

        /**
         * 获取正在下载中的数量
         */
        fun getDownloadingSize(): Int {
            // This is the same state-2 count used by the cap checks, narrowed to Int.
            return getDbVideoQuery()
                .equal(DbVideoBean_.downloadState, 2)
                .build().count().toInt()
        }

        /**
         * 根据vid获取数据库中的视频
         */
        fun getVideoInfoForVid(vid: String): DbVideoBean? {
            // Only the first match is returned. insertVideoForVideoId does not insert a vid that
            // already exists in this scope.
            return getDbVideoQuery()
                .equal(DbVideoBean_.vid, vid)
                .build().findFirst()
        }

        /**
         * 插入视频数据
         */
        fun insertVideoForVideoId(
            typeVideo: String,
            funPointName: String,
            videoLevelBeans: VideoLevelBean.DataVideoBean
        ) {
            val newVideos = mutableListOf<DbVideoBean>()
            // Results with a null videoID are skipped. The duplicate check only queries the
            // database, so two results with the same videoID in one batch are both added.
            videoLevelBeans.videoResult.forEach {
                if (it.videoID != null) {
                    val dbVideo = getDbVideoQuery()
                        .equal(DbVideoBean_.vid, it.videoID)
                        .build().findFirst()
                    if (dbVideo == null) {
                        val dbVideoBean = DbVideoBean()
                        dbVideoBean.vid = it.videoID
                        dbVideoBean.functionPointType = typeVideo
                        dbVideoBean.selfVideoId = it.id.toString()
                        dbVideoBean.videoCode = it.videoCode
                        if (it.coverURL != null) {
                            dbVideoBean.videoThumbnail = it.coverURL
                        }
                        dbVideoBean.videoSize = it.size

                        // videoPath is funPointName followed by the optional book and chapter
                        // segments, each ending in "|". For example, funPointName "A" with only a
                        // chapter C gives "A|" + getVidForName(C) + "|". If bookName is set but
                        // chapterMenu is empty, or chapterMenu is set but videoName is empty, no
                        // branch matches and videoPath and videoName keep their DbVideoBean
                        // defaults.
                        if (it.bookName.isNullOrEmpty() && it.chapterMenu.isNullOrEmpty()) {
                            dbVideoBean.videoPath = "${funPointName}|"
                            if (it.videoName.isNullOrEmpty()) {
                                dbVideoBean.videoName = KtStringUtil.getVidForName(it.videoCode)
                            } else {
                                dbVideoBean.videoName = KtStringUtil.getVidForName(it.videoName)
                            }
                        } else if (it.bookName.isNullOrEmpty() && it.chapterMenu.isNotEmpty() && it.videoName.isNotEmpty()) {
                            dbVideoBean.videoPath =
                                "${funPointName}|${KtStringUtil.getVidForName(it.chapterMenu)}|"
                            dbVideoBean.videoName = KtStringUtil.getVidForName(it.videoName)
                        } else if (it.bookName.isNotEmpty() && it.chapterMenu.isNotEmpty() && it.videoName.isNotEmpty()) {
                            dbVideoBean.videoPath = "${funPointName}|${KtStringUtil.getVidForName(it.bookName)}|${
                                KtStringUtil.getVidForName(it.chapterMenu)
                            }|"
                            dbVideoBean.videoName = KtStringUtil.getVidForName(it.videoName)
                        }

                        dbVideoBean.appID = UserInfoCache.getInstance().appID
                        // appID and userName are copied from the cache so the new row matches the
                        // getDbVideoQuery filter. The storage directory is derived from them.
                        dbVideoBean.userName = UserInfoCache.getInstance().userName
                        //创建文件
                        dbVideoBean.storageLocation = KtFileUtil.getVideoDir(
                            dbVideoBean.userName,
                            dbVideoBean.appID
                        )
                        // New rows start out waiting. The block below may promote some of them.
                        dbVideoBean.downloadState = 1
                        newVideos.add(dbVideoBean)
                    }
                }
            }
            if (newVideos.isNullOrEmpty().not()) {
                // The downloading count here comes from the size of the loaded rows rather than
                // from count().
                val downloadingSize = getDbVideoQuery()
                    .equal(DbVideoBean_.downloadState, 2)
                    .build().find().size
                // New videos are promoted in list order while slots remain. For example, with a
                // cap of 3, 2 rows downloading and 4 new videos, only the first new video gets
                // state 2. The whole batch is then stored with one put in either branch.
                if (downloadingSize < DOWNLOAD_MAX_NUM) {
                    var downloadingNum = downloadingSize
                    newVideos.forEach {
                        if (downloadingNum < DOWNLOAD_MAX_NUM) {
                            it.downloadState = 2
                            downloadingNum++
                        }
                    }
                    ObjectBox.getDbVideo().put(newVideos)
                } else {
                    ObjectBox.getDbVideo().put(newVideos)
                }
            }
        }

        /**
         * 查询数据库中最终的视频
         *
         * @param videoPath           视频路径前缀
         * @param downloadState       下载状态
         *
         * @param isSownloadState     视频下载时是否加上downloadState(下载状态)
         *
         */
        fun queryVideoFinalList(
            videoPath: String, downloadState: Long, isSownloadState: Boolean = true
        ): Query<DbVideoBean>? {
            // Returns an unexecuted Query for the caller to run. The startsWith match on videoPath
            // means a prefix such as "A|" selects every video under function point A, at any book
            // or chapter depth.
            return if (isSownloadState) {
                //查询下载状态等于downloadState的数据
                getDbVideoQuery()
                    .equal(DbVideoBean_.downloadState, downloadState)
                    .startsWith(DbVideoBean_.videoPath, videoPath)
                    .build()
            } else {
                //查询下载状态不等于downloadState的数据
                getDbVideoQuery()
                    .notEqual(DbVideoBean_.downloadState, downloadState)
                    .startsWith(DbVideoBean_.videoPath, videoPath)
                    .build()
            }
        }

        /**
         * 根据ID删除数据库中的视频
         */
        fun removeDataForId(id: Long) {
            // Removal by ID does not apply the user and app filter.
            ObjectBox.getDbVideo().remove(id)
        }

        /**
         * 根据vid获取数据库中的视频,并删除数据库中的视频
         */
        fun removeDataForVid(vid: String): DbVideoBean? {

            // The looked-up row is returned even after it is deleted, so the caller can still read
            // its fields. The result is null when no row matches.
            val videoInfoForVid = getVideoInfoForVid(vid)
            if (videoInfoForVid != null) {
                ObjectBox.getDbVideo().remove(videoInfoForVid)
            }
            return videoInfoForVid

        }

        /**
         * 根据Id获取数据库中的视频
         */
        private fun getDataForId(id: Long): DbVideoBean? {
            // The lookup by ID is not limited to the current user and app.
            return ObjectBox.getDbVideo().get(id)
        }

        /**
         * 开始下载视频
         *
         */
        fun startDownloadForId(id: Long) {
            // A row that gets a free slot becomes downloading; otherwise it is queued as waiting.
            // The row's current state is not checked first.
            if (getDbVideoQuery().equal(DbVideoBean_.downloadState, 2).build().count() < DOWNLOAD_MAX_NUM) {
                     updateForId(id, 2)
            } else {
               updateForId(id, 1)
            }

        }

        /**
         * 根据id更新数据库
         *      downloadState：1:等待下载  2:正在下载
         */
        fun updateForId(id: Long, state: Int) {
            // An ID with no row is silently ignored.
            val dataForId = getDataForId(id)
            if (dataForId != null) {
                dataForId.downloadState = state
                ObjectBox.getDbVideo().put(dataForId)
            }
        }
    }

}
