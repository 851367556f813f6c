/*
 * Supplies a new CompositeDisposable on each call, for use as a lazy initializer.
 */
package com.misazo.ksbao.activity

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory : () -> CompositeDisposable {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
