/*
 * Opens the system chooser for picking images, and returns the result to the activity under
 * REQUEST_CODE.
 */
package com.misazo.ksbao.util

import android.app.Activity
import android.content.Intent

/**
 * 打开相册选择图片，最多maxNum张
 */
object PictureSelectorConfig {
    const val REQUEST_CODE = 188

    @JvmStatic
    fun initMultiConfig(activity: Activity, maxNum: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        // Multiple selection is requested only when maxNum is above 1; the count itself is not
        // enforced.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1)
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
    }
}
