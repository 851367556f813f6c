package com.misazo.ksbao.js

import io.reactivex.disposables.CompositeDisposable

object JsUtilCompositeDisposable2 : () -> CompositeDisposable {
    /**compositeDisposable for rxjava */
    override fun invoke() = CompositeDisposable()
}
