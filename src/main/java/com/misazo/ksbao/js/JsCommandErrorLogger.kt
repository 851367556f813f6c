/*
 * Error consumer for the bridge stream that only logs the Throwable's message.
 */
package com.misazo.ksbao.js

import io.reactivex.functions.Consumer

import timber.log.Timber

object JsCommandErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Timber.e("前端调用原生方法失败:  ${it.message}")
    }
}
