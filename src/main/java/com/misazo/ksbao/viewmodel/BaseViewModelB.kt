/*
 * A base ViewModel that collects Rx subscriptions and disposes of them when the ViewModel is
 * cleared.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

//
// 描述：业务ViewModel的基类，页面销毁时取消其订阅
//
open class BaseViewModelB : ViewModel(), LifecycleObserver {
    /**
     * Created lazily on the first addDisposable, or at onCleared if nothing was ever added.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes of every held subscription but leaves the container usable.
        compositeDisposable.clear()
    }
}
