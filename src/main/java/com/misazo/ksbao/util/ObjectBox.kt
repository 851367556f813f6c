/*
 * Holds the app's single ObjectBox store and hands out the box for downloaded video records.
 */
package com.misazo.ksbao.util

import android.content.Context
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.MyObjectBox
import io.objectbox.Box
import io.objectbox.BoxStore

/**
 * 数据库：app启动时建立一次
 */
object ObjectBox {
    private lateinit var boxStore: BoxStore

    /**
     * Must run before getDbVideo; otherwise the lateinit store throws on access.
     */
    fun init(context: Context) {
        // Uses the application context, so no activity is held by the store.
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }

    fun getDbVideo(): Box<DbVideoBean> = boxStore.boxFor(DbVideoBean::class.java)
}
