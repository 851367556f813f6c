/*
 * Mutable data holder for user login fields and an app ID; every field defaults to an empty string
 * or zero.
 */
package com.misazo.ksbao.entity

data class UserInfoBean(var userName: String = "", var password: String = "", var guid: String = "", var plant: String = "", var appID: Int = 0)
