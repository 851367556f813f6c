/*
 * Supplies images for Html text. Each image tag gets an empty LevelListDrawable at once, while the
 * bitmap is fetched from its URL on an IO thread. The bitmap is then added as level 1 on the main
 * thread, and the TextView is refreshed.
 */
package com.misazo.ksbao.util

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.net.URL

/**
 * 网页文字里的图片：先占位，后台取到图片后显示在文字中
 */
class MImageGetter(private val textView: TextView, private val activity: Activity) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        val drawable = LevelListDrawable()
        Observable.fromCallable { URL(source).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                drawable.addLevel(1, 1, BitmapDrawable(activity.resources, bitmap))
                // Bounds are set to the bitmap's size; without them the drawable takes no space in
                // the text.
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.level = 1
                // Reassigning the same text makes the TextView lay out again and pick up the
                // loaded image.
                textView.text = textView.text
            }, { Timber.e(it, "图片加载失败 %s", source) })
        // Returned before the download ends, at level 0 with no image yet.
        return drawable
    }
}
