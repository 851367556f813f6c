/*
 * Reports free and total space of the app's internal files directory in megabytes, checks it
 * against a 300 MB floor, and finds or deletes video and picture files whose names contain a given
 * id. Folder paths are built by joining a storage location with subpaths from Const. getVideoPash
 * looks up the download record for a vid and scans its video folder only when the record's
 * downloadState is 5. Each call reads the file system afresh.
 */
package com.norvetec.baodian.utils

import android.content.Context
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.VideoDownloadUtil
import com.blankj.utilcode.util.FileUtils
import java.io.File

class KtFileUtil {

    companion object{
        fun getAvailableSize(context: Context):Long{
            val availableSpaces: File = context.getFilesDir()
            // Integer division turns bytes into whole megabytes, rounding down: 1,572,864 bytes
            // gives 1,536 KB, then 1 MB.
            return availableSpaces.getFreeSpace() / 1024 / 1024
        }
        //获取app总的数据空间
        fun getTotalSize(context: Context): Long {
            val availableSpaces: File = context.getFilesDir()
            return availableSpaces.getTotalSpace() / 1024 / 1024
        }

        /**
         * 判断应用目录下 空间是否还充足 小于300 M return false
         * @param context
         * @return
         */
        fun getStorageAvailable(context: Context): Boolean {
            // A result of 299 returns false; 300 or more returns true.
            return KtFileUtil.getAvailableSize(context) >= 300
        }

        fun deleteVideoAndPicture(storageLocation: String, vid: String, imagePash: String) {
            if(imagePash.isNotEmpty()){
                val file: File = File(StringBuilder().append(storageLocation)
                    .append(Const.VIDEO_PICTURE_STORAGE).toString())
                // listFiles gives null when the folder is missing, so the safe call skips
                // deletion.
                val listOf = file.listFiles()?.toList()
                listOf?.forEach {
                    val name = it.name
                    // Substring match, so every file whose name contains imagePash is deleted.
                    if (name.contains(imagePash)) {
                        FileUtils.delete(it)
                    }
                }
            }
            if (vid.isNotEmpty() ) {
                val file: File = File(StringBuilder().append(storageLocation)
                    .append(Const.VIDEO_STORAGE).toString())
                if (file.exists()) {
                    val listOf = file.listFiles()?.toList()
                    listOf?.forEach {
                        val name = it.name
                        if (name.contains(vid)) {
                            FileUtils.delete(it)
                        }
                    }
                }
            }
        }

        fun getVideoPash(vid: String): String {
            if(vid.isEmpty())return ""
            val videoInfoForVid = VideoDownloadUtil.getVideoInfoForVid(vid)
            if (videoInfoForVid != null && videoInfoForVid?.downloadState == 5) {
                val storageLocation = videoInfoForVid.storageLocation + Const.VIDEO_STORAGE
                val file: File = File(storageLocation)
                val listOf = file.listFiles()?.toList()
                listOf?.forEach {
                    // Directories are skipped; the first matching file in listing order wins, else
                    // an empty string is returned.
                    if (it.isFile && it.name.contains(vid)) {
                        return it.path
                    }
                }
            }
            return ""
        }

        fun getVideoDir(userName: String, appID: Int):String {
            return Const.EXTERNAL_STORAGE + userName + "/" + appID + "/"
        }
    }

}
