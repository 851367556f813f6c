package com.misazo.ksbao.interfaces

import com.misazo.ksbao.entity.FunctionPointBean
import com.misazo.ksbao.entity.VideoInfoBean
import com.misazo.ksbao.entity.VideoLevelBean

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 网络请求接口
 */

interface NetService {
    /**
     * 获取功能点信息
     */
    @GET
    abstract fun getFunctionPointInfo(@Url url: String, @QueryMap() map: Map<String, String>): Flowable<FunctionPointBean>


    /**
     * 获取视频信息
     */
    @GET
    abstract fun getVideoInfo(@Url url: String, @QueryMap() map: Map<String, String>): Observable<VideoInfoBean>


    /**
     * 获取视频等级信息
     */

    @GET
    abstract fun getVideoLevel(@Url url: String, @QueryMap() map: Map<String, String>): Observable<VideoLevelBean>
}
