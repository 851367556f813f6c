/*
 * Data holder combining user, credential and video fields. Every property has a default (0, true
 * or an empty string), so it can be built with no arguments. Only tag, isShow, name, userName,
 * guid and password are var. Equality compares all fields.
 */
package com.misazo.ksbao.entity

data class JsBaseBean(
    var tag: Int = 0,
    var isShow: Boolean = true,
    var name: String = "",
    var userName: String = "",
    var guid: String = "",
    var password: String = "",
    val user_id: Int = 0,
    val vid: Int = 0,
    val app_id: Int = 0,
    val progress: Int = 0,
    val function_type: Int = 0,
    val access_key_id: String = "",
    val access_secret: String = "",
    val function_name: String = "",
    val hls_uri_token: String = "",
    val region: String = "",
    val security_token: String = "",
    val videoName: String = "",
    val video_code: String = "",
    val video_id: String = "",
    val video_menu_1: String = "",
    val video_menu_2: String = "",
    val video_menu_3:String = "",
    val hidden: Int = 0,
    val pause: Int = 0
)
