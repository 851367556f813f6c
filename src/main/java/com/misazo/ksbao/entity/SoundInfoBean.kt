/*
 * Every field has a default, so SoundInfoBean() yields empty strings.
 */
package com.misazo.ksbao.entity

/**
 * 录音上传参数：OSS地址与bucket
 */
data class SoundInfoBean(var data: Data = Data()) {
    data class Data(var upPath: String = "", var bucket: String = "")
}
