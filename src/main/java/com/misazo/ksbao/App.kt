/*
 * Sets up the shared libraries once per process when the application starts and fixes the storage
 * root used elsewhere. The download service is started last, after storage and the database are
 * set up.
 */
package com.misazo.ksbao

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.ObjectBox
import com.sunchen.netbus.NetStatusBus
import timber.log.Timber

/**
 * 启动时初始化各个库
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        NetStatusBus.getInstance().init(this)
        Timber.plant(Timber.DebugTree())
        // Falls back to internal storage when external files are unavailable, and the trailing
        // slash lets callers append file names directly.
        Const.EXTERNAL_STORAGE = (getExternalFilesDir(null) ?: filesDir).path + "/"
        ObjectBox.init(this)
        startService(Intent(this, DownloadService::class.java))
    }
}
