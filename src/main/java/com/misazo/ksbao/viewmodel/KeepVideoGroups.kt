/*
 * A zip combiner that ignores the database list and returns the video groups unchanged, so zip
 * only pairs the two sources.
 */
package com.misazo.ksbao.viewmodel

import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.VideoBaseBean

import io.reactivex.functions.BiFunction

//合并时只保留第二个数据源的结果
object KeepVideoGroups :
    BiFunction<List<DbVideoBean>, List<VideoBaseBean>, List<VideoBaseBean>> {

    override fun apply(list: List<DbVideoBean>, t2: List<VideoBaseBean>): List<VideoBaseBean> {
        return t2
    }

}
