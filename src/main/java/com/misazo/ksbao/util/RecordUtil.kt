/*
 * Records a spoken answer for OralDefenseActivity and uploads it to Alibaba OSS. startRecording
 * checks the microphone permission, tells the web page that recording has begun, shows the
 * animation and starts the activity's recorder. stopRecording stops the recorder and fetches
 * upload parameters from the server. It then builds an OSS client whose signer asks the same
 * server to sign each request, and uploads the local mp3 with a server callback body. On success
 * it updates the page through JavaScript calls, and in isMoNi mode it also updates the activity's
 * list. All state is kept on the activity, except one shared disposable container.
 */
package com.misazo.ksbao.util

import android.Manifest
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.SoundInfoBean
import com.misazo.ksbao.js.KtAndroidUtil
import com.misazo.ksbao.repository.Const
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Random

/**
 * Only a companion object is declared, so every function is called on the class itself and no
 * instance is ever created.
 */
class RecordUtil {
    companion object {
        /**
         * Created on first access and shared by every caller of this companion; onCleared empties
         * it.
         */
        private val compositeDisposable by lazy { CompositeDisposable() }

        /**
         * Disposables added here are disposed together when onCleared runs.
         */
        private fun addDisposable(disposable: Disposable) {
            compositeDisposable.add(disposable)
        }

        //生成随机文件名
        private fun getRandomFileName(): String {
            // The result is fourteen digits of local time followed by nextInt(1000), which is 0 to
            // 999 with no padding. A random 7 gives one trailing digit and 742 gives three, so
            // names differ in length.
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val date = Date(System.currentTimeMillis())
            return simpleDateFormat.format(date) + Random().nextInt(1000)
        }

        /**
         * clear() disposes everything held but keeps the container usable for later additions,
         * unlike dispose().
         */
        fun onCleared() {
            compositeDisposable.clear()
        }

        //开始录音
        fun startRecording(context: OralDefenseActivity) {
            //判断是否有录音权限
            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                // When the permission is missing, only the MICROPHONE group is requested and
                // either outcome just shows a toast. Recording does not start on this call, so
                // startRecording must be invoked again after a grant.
                PermissionUtils.permission("MICROPHONE")
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String?>) {
                            showToast(context, "权限申请成功")
                        }

                        override fun onDenied(
                            permissionsDeniedForever: List<String?>,
                            permissionsDenied: List<String?>
                        ) {
                            showToast(context, "权限申请失败")
                        }
                    })
                    .request()
            } else {
                // The script text travels in the bean's name field and is serialized to JSON for
                // KtAndroidUtil, which passes it to the page before the recorder starts.
                var item = JsBaseBean(1)
                item.name = "javascript:toAndroidCancelVoice(true)"
                var json = GsonBuilder().create().toJson(item)
                KtAndroidUtil(context).toJsListener(json)
                context.showRecordingAnimation()
                // The recorder is started last, after the page and the animation have been
                // updated.
                context.mMp3Recorder.start()
            }
        }

        //停止录音
        fun stopRecording(context: OralDefenseActivity) {
            // The recorder is stopped before any network work begins. The upload further down
            // reads the mp3 from filesDir only after the server answers this request.
            context.hideRecordingAnimation()
            context.mMp3Recorder.stop()
            // tag(this) here is the companion object, so this request and the signing request
            // share one tag that OkGo can cancel by.
            OkGo.get<String>(Const.G_AjaxApi_video + "/api/oss/audioparam")
                .tag(this)
                .params("guid", context.userInfo.guid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // A response that is not successful falls through silently: no upload
                        // starts and no toast appears. Only onError shows a message.
                        if (response.isSuccessful) {
                            // data.upPath becomes the OSS endpoint and data.bucket the target
                            // bucket for the put request.
                            val bean =
                                GsonBuilder().create().fromJson<SoundInfoBean>(
                                    response.body(),
                                    SoundInfoBean::class.java
                                )
                            // 创建 OSSClient 实例。
                            val objectKey = "audio/" + context.userInfo.appID +
                                    "/" + getRandomFileName() + ".mp3"
                            // Timeouts are in milliseconds, so connecting may take 1.5 s and a
                            // socket read 15 s. A failed request is retried once.
                            val conf = ClientConfiguration()
                            conf.connectionTimeout = 1500
                            conf.socketTimeout = 15000
                            conf.maxConcurrentRequest = 5 // 最大并发请求数
                            conf.maxErrorRetry = 1 // 失败后最大重试次数
                            val oss: OSS =
                                OSSClient(
                                    context,
                                    bean.data.upPath,
                                    object : OSSCustomSignerCredentialProvider() {
                                        // The OSS SDK passes the string to sign for a request.
                                        // execute() with no callback runs the POST synchronously,
                                        // so the signature can be returned directly from this
                                        // method.
                                        override fun signContent(content: String): String {
                                            val post = OkGo.post<String>(
                                                Const.G_AjaxApi_video + "/api/oss/audiosign"
                                            )
                                                .tag(this)
                                                .params("guid", context.userInfo.guid)
                                                .params("signParam", content)
                                                .execute()
                                            // An empty string is returned when the HTTP call fails
                                            // or the status is not 200.
                                            var data = ""
                                            if (post.isSuccessful()) {
                                                // Gson maps JSON numbers to Double in an untyped
                                                // map, so a status of 200 arrives as 200.0 and is
                                                // compared after toInt().
                                                val jsonMap: Map<*, *> =
                                                    Gson().fromJson(post.body()!!.string(), MutableMap::class.java)
                                                val status = jsonMap["status"] as Double?
                                                val msg = jsonMap["msg"] as String?
                                                if (status != null && 200 == status.toInt()) {
                                                    data = msg!!
                                                } else {
                                                    // A non-200 status shows the server's msg as a toast
                                                    // and leaves data empty.
                                                    ToastUtils.showShort(msg)
                                                }
                                            }
                                            return data
                                        }
                                    },
                                    conf
                                )
                            // 构造上传请求。
                            val file = context.filesDir.absolutePath + "/" + "AudioAnswer" + ".mp3"
                            // The same fixed local file, AudioAnswer.mp3, is always sent. It is
                            // stored under audio/<appID>/<random name>.mp3 in the bucket.
                            val put = PutObjectRequest(bean.data.bucket, objectKey, file)

                            val metadata = ObjectMetadata()
                            metadata.setContentType("audio/mp3")
                            put.setMetadata(metadata)
                            // 可设置传输回调函数。
                            val callbackMap: MutableMap<String, String> = HashMap()
                            // After storing the object, OSS calls this server URL and posts the
                            // callbackBody built below.
                            callbackMap["callbackUrl"] = "${Const.G_AjaxApi_video}/api/rejoin/audiocallback"
                            //key-value 格式
                            val testpath = "http://audio-bucket.oss.example/"
                            // The duration is read once, so the callback body, the list entry and
                            // the JavaScript result all report the same length.
                            val audioLen = context.time

                            // In isMoNi mode six fields are sent. Otherwise appEName, allTestID,
                            // JDTestID, StyleType, cptID and styleID are added. A null questionID
                            // or a rejoinID of 0 is sent as the literal text null. cptID and
                            // styleID go through toInt(), so 3.0 is sent as 3.
                            callbackMap["callbackBody"] = if (context.userInfo.isMoNi) {
                                "appID=" + context.userInfo.appID +
                                        "&guid=" + context.userInfo.guid +
                                        "&questionID=" + (if (context.userInfo.questionID == null) "null" else context.userInfo.questionID) +
                                        "&filePath=" + "http://audio-bucket.oss.example/" + objectKey +
                                        "&RejoinID=" + (if (context.userInfo.rejoinID == 0) "null" else context.userInfo.rejoinID.toString()) +
                                        "&audioLen=" + audioLen
                            } else {
                                "appID=" + context.userInfo.appID +
                                        "&guid=" + context.userInfo.guid +
                                        "&questionID=" + (if (context.userInfo.questionID == null) "null" else context.userInfo.questionID) +
                                        "&filePath=" + "http://audio-bucket.oss.example/" + objectKey +
                                        "&RejoinID=" + (if (context.userInfo.rejoinID == 0) "null" else context.userInfo.rejoinID.toString()) +
                                        "&audioLen=" + audioLen +
                                        "&appEName=" + context.userInfo.appEName +
                                        "&allTestID=" + context.userInfo.allTestID +
                                        "&JDTestID=" + context.userInfo.jdTestID +
                                        "&StyleType=" + context.userInfo.styleType +
                                        "&cptID=" + context.userInfo.cptID.toInt() +
                                        "&styleID=" + context.userInfo.styleID.toInt()
                            }
                            // The callback map has to be attached before the request is queued, or
                            // OSS will not call the server.
                            put.setCallbackParam(callbackMap)

                            // 上传进度回调
                            put.setProgressCallback(OSSProgressCallback<PutObjectRequest?> { request, currentSize, totalSize ->
                                if (currentSize < totalSize) {
                                    // A toast is shown for every partial progress event. None is
                                    // shown once currentSize equals totalSize.
                                    ToastUtils.showShort("上传中，请稍后...")
                                }
                            })

                            // The upload runs asynchronously, and its callbacks are not on the
                            // main thread. The success path therefore moves its UI work to the
                            // main thread itself.
                            oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                override fun onSuccess(
                                    request: PutObjectRequest?,
                                    result: PutObjectResult?
                                ) {

                                    Timber.e("上传成功")
                                    // The single empty item exists only to carry the work to
                                    // AndroidSchedulers.mainThread(); its value is never read.
                                    Flowable.just("")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // In isMoNi mode, an AbaseBean with id 2 is appended
                                            // to recyclerData. Its name holds the duration and its
                                            // title the file URL, and the whole list is then
                                            // handed back to the adapter.
                                            if (context.userInfo.isMoNi) {
                                                val bean = AbaseBean()
                                                bean.id = 2
                                                bean.name = context.time.toString()
                                                bean.title = testpath + objectKey

                                                context.recyclerData.add(bean)
                                                context.adapter.setList(context.recyclerData)
                                            }
                                            // JSONObject's text form is put into the script
                                            // unquoted, so the page receives an object literal
                                            // such as ioslxmp3up({"audioUrl":"…","audioTime":12}).
                                            val jsonResult = JSONObject()
                                            jsonResult.put("audioUrl", testpath + objectKey)
                                            jsonResult.put("audioTime", audioLen)

                                            val bean = JsBaseBean(1)
                                            bean.name = "javascript:ioslxmp3up(" + jsonResult + ")"
                                            var json = GsonBuilder().create().toJson(bean)
                                            KtAndroidUtil(context).toJsListener(json)
                                            // A non-empty flag from flag1 to flag4 selects one of
                                            // four getLishan functions. Any other flag maps to an
                                            // empty string, and then nothing more is sent.
                                            if (!StringUtils.isEmpty(context.userInfo.flag)) {
                                                val jsContent = when (context.userInfo.flag) {
                                                    "flag1" -> "javascript:getLishan()"
                                                    "flag2" -> "javascript:getLishan1()"
                                                    "flag3" -> "javascript:getLishan2()"
                                                    "flag4" -> "javascript:getLishan3()"
                                                    else -> ""
                                                }

                                                if (!StringUtils.isEmpty(jsContent)) {
                                                    var bean = JsBaseBean(1)
                                                    bean.name = jsContent
                                                    val json = GsonBuilder().create().toJson(bean)
                                                    KtAndroidUtil(context).toJsListener(json)
                                                }
                                            }
                                        }, {
                                            //异常
                                            Timber.e("250:  失败")
                                        })
                                }

                                override fun onFailure(
                                    request: PutObjectRequest?,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    // On a client or service failure, only a log entry and a toast
                                    // follow. The page is not told, and the user is asked to
                                    // record again.
                                    Timber.e("上传失败了")
                                    ToastUtils.showShort("上传失败，请重新录音")
                                }
                            })
                        }
                    }

                    override fun onError(response: Response<String>) {
                        // This covers failure of the first parameter request, so no OSS client or
                        // upload is ever created in this case.
                        ToastUtils.showShort("上传失败，请重新录音")
                    }
                })
        }
    }
}
