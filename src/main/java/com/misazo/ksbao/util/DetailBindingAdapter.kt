/*
 * Static Glide loaders for ImageViews, marked @JvmStatic so Java and binding code can call them
 * without an instance.
 */
package com.misazo.ksbao.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

/** 列表图片的绑定：本地封面、网络封面（圆角）、状态图标（圆形） */
object DetailBindingAdapter {
    @JvmStatic
    fun bindVideoImageFromUrl(view: ImageView, path: String?) {
        // path is a local file path; a null path is passed to Glide as a null model.
        Glide.with(view).load(path?.let { File(it) }).into(view)
    }

    @JvmStatic
    fun bindFilletImageFromUrl(view: ImageView, url: String?) {
        // The corners are rounded with a radius of 10 pixels.
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(10))).into(view)
    }

    @JvmStatic
    fun bindRoundImageFromRes(view: ImageView, resId: Int) {
        // resId is a drawable resource, cropped to a circle.
        Glide.with(view).load(resId).apply(RequestOptions.circleCropTransform()).into(view)
    }
}
