package com.misazo.ksbao.activity

import io.reactivex.functions.Consumer

object OralDefenseActivityShowRecordingAnimationClosure2 : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
    }
}
