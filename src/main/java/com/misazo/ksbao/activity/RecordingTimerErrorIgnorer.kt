/*
 * Error consumer that discards every error, used by the recording timer.
 */
package com.misazo.ksbao.activity

import io.reactivex.functions.Consumer

object RecordingTimerErrorIgnorer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
    }
}
