package com.misazo.ksbao.activity

import io.reactivex.disposables.CompositeDisposable

object OralDefenseActivityCompositeDisposableClosure2 : () -> CompositeDisposable {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
