/*
 * An RxJava error consumer that only logs the throwable's message.
 */
package com.misazo.ksbao.viewmodel

import io.reactivex.functions.Consumer

import timber.log.Timber

//数据转换出错时记录日志
object DataConversionErrorLogger :
    Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Timber.e("数据转换错误:   ${it.message}")
    }


}
