/*
 * Maps category name strings and download state codes to mipmap resource ids, using two stateless
 * lookups called through the companion without an instance.
 */
package com.misazo.ksbao.util

import com.misazo.ksbao.R

/** 图片工具类 */
class KtPictureUtil {

    companion object {
        /** 根据名称获取图片 */
        fun getPictureForName(name: String): Int {
            // Matching is exact string equality with no trimming. Both "考点精讲" and "考点精讲课" share
            // the kdjj icon, and "线上培训" gets the same fail icon as any unmatched name, so a
            // misspelled name silently shows that icon.
            return when (name) {
                "理论精讲课" -> R.mipmap.video_management_lljjk
                "考前冲刺" -> R.mipmap.video_management_kqcc
                "考点精讲" -> R.mipmap.video_management_kdjj
                "考点精讲课" -> R.mipmap.video_management_kdjj
                "考点讲解" -> R.mipmap.video_management_kdjjie
                "实践操作课" -> R.mipmap.video_management_sjczk
                "真题精讲" -> R.mipmap.video_management_ztjj
                "真题解析" -> R.mipmap.video_management_ztjx
                "评审答辩" -> R.mipmap.video_management_pingshen
                "论文指导" -> R.mipmap.video_management_lwzd
                "重点案例精讲课" -> R.mipmap.video_management_zdal
                "一模练讲评" -> R.mipmap.video_management_ymljp
                "冲刺加血包" -> R.mipmap.video_management_ccjx
                "易混易错培训课" -> R.mipmap.video_management_yhyc
                "高频考点冲刺课" -> R.mipmap.video_management_gpkd
                "名师圈题辅导课" -> R.mipmap.video_management_msqt
                "专项专练" -> R.mipmap.video_management_zxzl
                "缓存任务" -> R.mipmap.video_management_caching
                "双师考前助力课" -> R.mipmap.video_management_sszl
                "救命稻草" -> R.mipmap.video_management_jmdc
                "面试理论指导课" -> R.mipmap.video_management_msllzdk
                "夺分密题精讲课" -> R.mipmap.video_management_dfmtjjk
                "线上培训" -> R.mipmap.video_management_fail
                else -> R.mipmap.video_management_fail
            }
        }

        /** 根据下载状态获取对应的图片 */
        fun getVideoPictureForState(downloadState: Int): Int {
            // States 3 and 4 share the downloading icon, and state 2 shares the pause icon with
            // every unlisted code such as 0 or negative values, so those cannot be told apart by
            // icon.
            return when (downloadState) {
                1 -> R.mipmap.video_download_wait
                2 -> R.mipmap.video_download_pause
                3 -> R.mipmap.video_download_downloading
                4 -> R.mipmap.video_download_downloading
                else -> R.mipmap.video_download_pause
            }
        }
    }
}
