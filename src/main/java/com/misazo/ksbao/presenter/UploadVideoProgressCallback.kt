/*
 * Receives the string response of an OkGo request and, on success, only logs its body.
 */
package com.misazo.ksbao.presenter

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import timber.log.Timber

class UploadVideoProgressCallback : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        Timber.e("上传视频进度成功   ${response.body()}")
    }
}
