/*
 * Parses a JSON message into a JsBaseBean and, by its tag, runs the bean's name as JavaScript in
 * the hosting activity's web view.
 */
package com.misazo.ksbao.js

import android.app.Activity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.entity.JsBaseBean
import com.google.gson.GsonBuilder
import timber.log.Timber

class KtAndroidUtil(private val context: Activity) {
    fun toJsListener(json: String) {

        val gson =  GsonBuilder().create()
        //得到JsBaseBean实体类
        val jsBean = gson.fromJson(json, JsBaseBean::class.java)

        // Tag 1 casts the context to OralDefenseActivity and tag 2 to MainActivity, throwing
        // ClassCastException if the activity is another type; other tags evaluate nothing.
        when (jsBean.tag) {
            1 -> {
                (context as OralDefenseActivity).webView.evaluateJavascript(jsBean.name) { value -> Timber.e("调用前端的方法:          %s", value) }

            }
            2 -> {
                (context as MainActivity).webView.evaluateJavascript(jsBean.name) { value -> Timber.e("调用前端的方法:          %s", value) }
            }
        }

        Timber.e("android开发人员       ${jsBean.tag}")

    }
}
