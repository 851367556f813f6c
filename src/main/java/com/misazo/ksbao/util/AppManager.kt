/*
 * Keeps one process-wide stack of activities, reached through getAppManager.
 */
package com.misazo.ksbao.util

import android.app.Activity
import java.util.Stack

/**
 * 管理打开的Activity
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    companion object {
        /**
         * Created eagerly when the companion object loads.
         */
        private val instance = AppManager()

        fun getAppManager(): AppManager = instance
    }
}
