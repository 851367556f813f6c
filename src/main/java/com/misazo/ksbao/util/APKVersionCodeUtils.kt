/*
 * Reads this app's own version name and version code from the package manager.
 */
package com.misazo.ksbao.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * 当前app的版本名与版本号
 */
object APKVersionCodeUtils {
    /**
     * Returns an empty string when the package has no version name.
     */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * PackageInfoCompat gives the long version code on every API level.
     */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
