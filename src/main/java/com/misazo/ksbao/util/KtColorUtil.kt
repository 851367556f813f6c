/*
 * Picks the color resource for a download state and resolves it through ContextCompat against the
 * given context.
 */
package com.misazo.ksbao.util

import android.content.Context

import androidx.core.content.ContextCompat

import com.misazo.ksbao.R

/** 颜色工具类 */
class KtColorUtil {

    companion object {
        /**
         * 获取下载状态颜色
         * @param context: Context
         * @param downloadState: Int
         * @return Int
         */
        fun getColorForDownloadState(context: Context, downloadState: Int): Int {
            return when (downloadState) {
                // Only state 4 gets the red color, and every other value, including unknown codes,
                // falls back to the primary color.
                4 -> ContextCompat.getColor(context, R.color.textColorRedThree)
                else -> ContextCompat.getColor(context, R.color.colorPrimary)
            }
        }
    }
}
