/*
 * Shows a voice row whose name holds a duration in whole seconds. When the item's isVip flag is
 * set, the row swaps its icon to a playing animation and counts the label down once per second on
 * the main thread; otherwise it shows the static icon and the full duration. The running
 * countdown's Disposable is stored in the ImageView tag, so both start and stop can cancel it on a
 * recycled view.
 */
package com.misazo.ksbao.provider

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView

import com.misazo.ksbao.R
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.util.MediaPlayUtil
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class TwoItemProvider : BaseItemProvider<AbaseBean>() {
    override val itemViewType: Int
        get() = 0x00000002

    override val layoutId: Int
        get() = R.layout.item_two_provider

    override fun convert(helper: BaseViewHolder, data: AbaseBean) {
        helper.setText(R.id.item_time, data.name)
        val time = helper.getView<TextView>(R.id.item_time)
        val iv = helper.getView<ImageView>(R.id.item_anim)
        // Each rebind with the flag set restarts the countdown from the full duration, because
        // startAnimation first cancels any earlier timer on this view.
        if (data.isVip) {
            startAnimation(time, iv, data)
        } else {
            stopAnimation(time, iv, data)
        }
    }

    //每行的倒计时记在它的图标上，绑定别的行不会停掉正在播放的那行
    private fun startAnimation(tv: TextView, iv: ImageView, data: AbaseBean) {
        (iv.tag as? Disposable)?.dispose()
        iv.setBackgroundResource(R.drawable.audio_playing_anim)
        // The cast assumes audio_playing_anim is an animation-list drawable.
        val animationDrawable = iv.background as AnimationDrawable
        animationDrawable.start()
        // 每秒倒计时，name 中保存的是总秒数
        val disposable = Flowable.interval(0L, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val value: Long = data.name.toLong()
                // Ticks count 0, 1, 2… from the moment of subscription. A name of "3" therefore
                // shows 3, 2, 1, and at tick 3 playback stops and the idle icon and text return.
                if (it >= value) {
                    MediaPlayUtil.getInstance().stop()
                    stopAnimation(tv, iv, data)
                    return@Consumer
                }
                val time = value - it
                tv.text = time.toString()
            }, Consumer {

            })
        iv.tag = disposable
    }

    private fun stopAnimation(tv: TextView, iv: ImageView, data: AbaseBean) {
        // The label goes back to the full duration, and the timer is cancelled after the view is
        // reset.
        iv.setBackgroundResource(R.drawable.voice)
        tv.text = data.name
        (iv.tag as? Disposable)?.dispose()
    }
}
