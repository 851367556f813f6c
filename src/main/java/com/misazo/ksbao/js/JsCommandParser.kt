/*
 * Maps a stream item to a one-element Flowable holding the JsBaseBean that Gson parses.
 */
package com.misazo.ksbao.js

import com.misazo.ksbao.entity.JsBaseBean
import com.google.gson.GsonBuilder

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

class JsCommandParser(private val json: String) : Function<String, Publisher<out JsBaseBean>> {
    /**
     * Parses the constructor's json; the argument passed to apply is not read.
     */
    override fun apply(it: String): Publisher<out JsBaseBean> = Flowable.just(GsonBuilder().create().fromJson(json, JsBaseBean::class.java))
}
