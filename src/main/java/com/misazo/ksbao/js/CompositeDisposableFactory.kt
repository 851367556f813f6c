/*
 * Function object that returns a new CompositeDisposable on each call; JsUtil uses it for its lazy
 * delegate.
 */
package com.misazo.ksbao.js

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory : () -> CompositeDisposable {
    /**compositeDisposable for rxjava */
    override fun invoke() = CompositeDisposable()
}
