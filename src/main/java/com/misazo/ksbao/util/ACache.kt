/*
 * Stores string values as files in an ACache folder under the app cache directory, one file per
 * key.
 */
package com.misazo.ksbao.util

import android.content.Context
import java.io.File

/**
 * 以文件保存的键值缓存，位于应用缓存目录下的ACache
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        // The file name is the key's hashCode, so two keys with equal hashes share one file and
        // overwrite each other.
        File(dir, key.hashCode().toString()).writeText(value)
    }

    fun getAsString(key: String): String? {
        val file = File(dir, key.hashCode().toString())
        // A key that was never stored returns null.
        return if (file.exists()) file.readText() else null
    }

    companion object {
        @JvmStatic
        fun get(context: Context): ACache {
            val dir = File(context.cacheDir, "ACache")
            // Succeeds silently when the directory already exists.
            dir.mkdirs()
            return ACache(dir)
        }
    }
}
