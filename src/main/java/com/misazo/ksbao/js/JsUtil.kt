/*
 * Bridge whose @JavascriptInterface methods a web page calls to trigger native actions on the
 * hosting Activity. Each method takes one of a few routes. It may wrap a small action in ui, or
 * hand a JsBaseBean with a fixed tag to JsCommandDispatcher through dispatch. It may only log
 * through unsupported. For toAndroidListener and speechExerciseControl, it runs an RxJava chain
 * that parses JSON, moves to the main thread and dispatches by the tag the page chose. A few
 * methods act directly on the calling thread. The file-chooser callbacks are public state that
 * dispatcher tag 15 answers and clears.
 */
package com.misazo.ksbao.js

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.listener.JsCallbackListener
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.PictureSelectorConfig
import com.misazo.ksbao.util.additiveGroupQQ
import com.misazo.ksbao.util.callPhone
import com.misazo.ksbao.util.copyStr
import com.misazo.ksbao.util.openBrowser
import com.misazo.ksbao.util.openQQ
import com.misazo.ksbao.util.showToast
import com.norvetec.baodian.utils.KtFileUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.io.File

/**
 * 前端调用原生的桥，页面在其线程上调用，界面操作转到主线程
 */
class JsUtil(val context: Activity) : JsCallbackListener {
    /**
     * Created on first use by toAndroidListener; every subscription that method starts is added
     * here.
     */
    private val compositeDisposable by lazy(CompositeDisposableFactory)

    //文件选择的回调
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Dispatcher tag 15 answers and clears whichever of the two callbacks is set, checking
     * uploadMessage first.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    //检查版本：告诉用户当前版本
    fun checkVersion(verName: String) {
        showToast(context, "当前版本：$verName")
    }

    //加入QQ群，未安装QQ返回false
    fun joinQQGroup(key: String): Boolean = try {
        context.additiveGroupQQ(key)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread and otherwise posts it,
     * so bridge callers return before it runs.
     */
    private fun ui(block: () -> Unit) = context.runOnUiThread(block)

    //与toAndroidListener同样按tag分发
    private fun dispatch(bean: JsBaseBean) = ui { JsCommandDispatcher(this).accept(bean) }

    /**
     * Gson parses on the calling thread before the hop to the UI thread, so malformed JSON throws
     * there. The given tag overwrites any tag in the JSON; for example, hide always sends tag 27
     * whatever tag the page wrote.
     */
    private fun dispatch(json: String, tag: Int) =
        dispatch(GsonBuilder().create().fromJson(json, JsBaseBean::class.java).also { it.tag = tag })

    /**
     * The four strings are packed into a JSON object whose keys match what dispatcher tag 11 reads
     * from DbLiveBen. That tag opens the live room only when roomId and nickname are both
     * non-empty.
     */
    private fun liveRoom(roomId: String, nickname: String, guid: String, title: String) = dispatch(JsBaseBean(11,
        name = GsonBuilder().create().toJson(mapOf("roomId" to roomId, "nickname" to nickname, "guid" to guid, "title" to title))))

    /**
     * Only logs the method name; the page gets nothing back.
     */
    private fun unsupported(method: String) = Timber.e("未实现的方法:   %s", method)

    @JavascriptInterface
    override fun toAndroidListener(json: String) {
        // Parsing runs on the thread that called the bridge, and handling runs on the main thread.
        // A parse failure, or an exception the dispatcher throws in onNext, ends that subscription
        // and reaches JsCommandErrorLogger.
        compositeDisposable.add(Flowable.just(json)
            .flatMap(JsCommandParser(json))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JsCommandDispatcher(this), JsCommandErrorLogger))
    }

    @JavascriptInterface
    override fun QQ(qqNum: String, type: String) = ui { context.openQQ("mqqwpa://im/chat?chat_type=wpa&uin=$qqNum") }

    /**
     * The page's JSON supplies isShow, and the tag is forced to 27.
     */
    @JavascriptInterface
    override fun hide(json: String) = dispatch(json, 27)

    @JavascriptInterface
    override fun call(phoneNum: String) = ui { context.callPhone(phoneNum) }

    @JavascriptInterface
    override fun Phone(phoneNum: String) = call(phoneNum)

    @JavascriptInterface
    override fun wxPay(json: String) = unsupported("wxPay")

    @JavascriptInterface
    override fun clip(clip: String) = ui { context.copyStr(clip) }

    @JavascriptInterface
    override fun getParams(argeBean: String) = unsupported("getParams")

    @JavascriptInterface
    override fun getParamsAudioshow(argeBean: String) = unsupported("getParamsAudioshow")

    @JavascriptInterface
    override fun getParamsPlans(argeBean: String) = unsupported("getParamsPlans")

    @JavascriptInterface
    override fun getParamsAndshow(argeBean: String) = unsupported("getParamsAndshow")

    @JavascriptInterface
    override fun getSingleParamsAndshow(argeBean: String) = unsupported("getSingleParamsAndshow")

    @JavascriptInterface
    override fun shareSource(share: String) = unsupported("shareSource")

    @JavascriptInterface
    override fun share(title: String) = unsupported("share")

    @JavascriptInterface
    override fun share(content: String, status: String) = unsupported("share")

    @JavascriptInterface
    override fun getWXParams(argeBean: String) = unsupported("getWXParams")

    /**
     * Only json is read; title, hight and padding are ignored, and the tag is forced to 26.
     */
    @JavascriptInterface
    override fun playVideo(json: String, title: String, hight: String, padding: String) = dispatch(json, 26)

    /**
     * The bean is built in code with pause set to 1, so tag 28 pauses the player; hidden keeps the
     * JsBaseBean default.
     */
    @JavascriptInterface
    override fun stopVideo() = dispatch(JsBaseBean(28, pause = 1))

    /**
     * field is not read; isShow keeps the JsBaseBean default.
     */
    @JavascriptInterface
    override fun hideVideo(field: String) = dispatch(JsBaseBean(27))

    @JavascriptInterface
    override fun back() = ui { context.onBackPressed() }

    @JavascriptInterface
    override fun hrefto(url: String) = ui { context.openBrowser(url) }

    @JavascriptInterface
    override fun getuserAnswerCardData(appId: String, cptid: String, queryHistory: Int, queryTestInfo: Int, queryKnowledge: Int, guid: String) =
        unsupported("getuserAnswerCardData")

    @JavascriptInterface
    override fun getuserAnswerCardData(appId: String, cptid: String, guid: String) = unsupported("getuserAnswerCardData")

    @JavascriptInterface
    override fun getuserAnswerCardData1(appId: String, cptid: String, guid: String) = unsupported("getuserAnswerCardData1")

    @JavascriptInterface
    override fun opeanHtml(url: String) = hrefto(url)

    /**
     * Runs on the calling thread and replaces the cached user info with a new UserInfoBean.
     */
    @JavascriptInterface
    override fun exitLogin() = UserInfoCache.getInstance().setUserInfo(UserInfoBean())

    /**
     * setDefaultNightMode applies to the whole app, not only this Activity.
     */
    @JavascriptInterface
    override fun nightMod() = ui { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) }

    @JavascriptInterface
    override fun noNightMod() = ui { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) }

    @JavascriptInterface
    override fun Porirait() = ui { context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }

    @JavascriptInterface
    override fun Landscape() = ui { context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }

    @JavascriptInterface
    override fun qiYuService() = dispatch(JsBaseBean(12))

    /**
     * json is not read; this opens the same customer service as qiYuService.
     */
    @JavascriptInterface
    override fun contactCustomService(json: String) = qiYuService()

    @JavascriptInterface
    override fun download(fileUrl: String) = hrefto(fileUrl)

    @JavascriptInterface
    override fun update(fileUrl: String) = hrefto(fileUrl)

    @JavascriptInterface
    override fun getDBPlayerInfo(roomid: String, nickName: String, uid: String, title: String) = liveRoom(roomid, nickName, uid, title)

    @JavascriptInterface
    override fun getVideoMaiDian(getUrl: String, app_id: String, cpt_id: String, video_id: String, userId: String) =
        unsupported("getVideoMaiDian")

    @JavascriptInterface
    override fun setVideoMaiDianInfo(json: String) = unsupported("setVideoMaiDianInfo")

    @JavascriptInterface
    override fun sendVideoList(json: String) = unsupported("sendVideoList")

    @JavascriptInterface
    override fun chatImage(json: String) = unsupported("chatImage")

    @JavascriptInterface
    override fun deleteRecordedAudio(json: String) {
        // Runs on the calling thread; the delete result is ignored, so a missing file is not
        // reported.
        File(context.filesDir, "AudioAnswer.mp3").delete()
    }

    /**
     * Tag 5 casts to OralDefenseActivity, so this works only on that screen.
     */
    @JavascriptInterface
    override fun stopRecord() = dispatch(JsBaseBean(5))

    @JavascriptInterface
    override fun isCheck(json: String) = unsupported("isCheck")

    @JavascriptInterface
    override fun isPlayVideo(json: String) = unsupported("isPlayVideo")

    @JavascriptInterface
    override fun information(json: String) = unsupported("information")

    @JavascriptInterface
    override fun WXwithDraw(json: String) = unsupported("WXwithDraw")

    @JavascriptInterface
    override fun monitorBehavior(appid: String, cptid: String) = unsupported("monitorBehavior")

    @JavascriptInterface
    override fun getDialogShow(json: String) = unsupported("getDialogShow")

    /**
     * The page's JSON rides on the Intent under Const.INTENT_TAG_JSON, and speechExerciseStart
     * reads it back when the bridge belongs to the OralDefenseActivity opened here.
     */
    @JavascriptInterface
    override fun speechInPosition(json: String) =
        ui { context.startActivity(Intent(context, OralDefenseActivity::class.java).putExtra(Const.INTENT_TAG_JSON, json)) }

    /**
     * appId is not read; this stops recording exactly as stopRecord does.
     */
    @JavascriptInterface
    override fun speechExerciseStop(appId: Int) = dispatch(JsBaseBean(5))

    @JavascriptInterface
    override fun speechExerciseStart(appId: Int) = ui {
        //题目信息用进入口述面试时的
        val info = JsonParser.parseString(context.intent.getStringExtra(Const.INTENT_TAG_JSON) ?: "{}").asJsonObject
        // The extra, or "{}" when it is absent, must be a JSON object or asJsonObject throws.
        // appID is then added, so with no extra and appId 7 the dispatcher receives {"appID":7} as
        // name.
        info.addProperty("appID", appId)
        // This already runs inside ui, so the dispatcher is called directly with tag 4 rather than
        // through dispatch.
        JsCommandDispatcher(this).accept(JsBaseBean(4, name = info.toString()))
    }

    @JavascriptInterface
    override fun speechExerciseNew(appId: Int) = dispatch(JsBaseBean(6))

    /**
     * Same stream as toAndroidListener, so the page's own tag picks the action.
     */
    @JavascriptInterface
    override fun speechExerciseControl(json: String) = toAndroidListener(json)

    @JavascriptInterface
    override fun getSubjectData(appid: String, cptid: String) = unsupported("getSubjectData")

    @JavascriptInterface
    override fun batchDownloadVideoInfo(json: String) = unsupported("batchDownloadVideoInfo")

    @JavascriptInterface
    override fun moreVideoDownloadInfo(json: String) = unsupported("moreVideoDownloadInfo")

    @JavascriptInterface
    override fun cleanCacheFolder(videoId: String) {
        // removeDataForVid yields the record for videoId, or null, in which case nothing is
        // deleted. A null thumbnail is passed as an empty string. This runs on the calling thread.
        VideoDownloadUtil.removeDataForVid(videoId)?.let {
            KtFileUtil.deleteVideoAndPicture(it.storageLocation, it.vid, it.videoThumbnail ?: "")
        }
    }

    @JavascriptInterface
    override fun sendVideoListNew(json: String) = unsupported("sendVideoListNew")

    /**
     * The JSON must carry app_id and guid, which tag 30 stores before opening the management
     * screen.
     */
    @JavascriptInterface
    override fun jumpDownLoadManager(json: String) = dispatch(json, 30)

    @JavascriptInterface
    override fun getVideoInfo(videoId: String) = unsupported("getVideoInfo")

    @JavascriptInterface
    override fun getVideoInfo(id: String, url: String, name: String, ccVideoid: String) = unsupported("getVideoInfo")

    @JavascriptInterface
    override fun getVideoUrl(vid: String, isvip: Int) = unsupported("getVideoUrl")

    @JavascriptInterface
    override fun remindUserForRefresh(int: String) = unsupported("remindUserForRefresh")

    @JavascriptInterface
    override fun jsUpdated(int: String) = unsupported("jsUpdated")

    @JavascriptInterface
    override fun cleanUserData() = unsupported("cleanUserData")

    @JavascriptInterface
    override fun clickOnAndroid(json: String) = unsupported("clickOnAndroid")

    @JavascriptInterface
    override fun getAppVerOperJSON(json: String) = unsupported("getAppVerOperJSON")

    @JavascriptInterface
    override fun saveDatas(json: String) = unsupported("saveDatas")

    @JavascriptInterface
    override fun getData() = unsupported("getData")

    @JavascriptInterface
    override fun getPlatForm() = unsupported("getPlatForm")

    @JavascriptInterface
    override fun getIsFirst() = unsupported("getIsFirst")

    @JavascriptInterface
    override fun getJsonData(json: String): String {
        // Logs like the other unsupported methods but returns an empty string to the page.
        unsupported("getJsonData")
        return ""
    }

    @JavascriptInterface
    override fun getUserID(id: String, guid: String) {
        // id is not read; only guid is stored, on the calling thread.
        UserInfoCache.getInstance().guid = guid
    }

    @JavascriptInterface
    override fun getJpushTag(accid: String) = unsupported("getJpushTag")

    @JavascriptInterface
    override fun insideYuYinBaiDuIcon(json: String) = unsupported("insideYuYinBaiDuIcon")

    @JavascriptInterface
    override fun showYuYinBaiDuIcon(json: String, state: String) = unsupported("showYuYinBaiDuIcon")

    /**
     * status is not read; str goes to tag 10, which parses it as DbLiveBen JSON.
     */
    @JavascriptInterface
    override fun editHeadOnAndroid(str: String, status: String) = dispatch(JsBaseBean(10, name = str))

    @JavascriptInterface
    override fun getUserVIP(json: String) = unsupported("getUserVIP")

    @JavascriptInterface
    override fun showErweima(userId: String) = unsupported("showErweima")

    @JavascriptInterface
    override fun openAlbumAndhzsH5() = ui { PictureSelectorConfig.initMultiConfig(context, 1) }

    @JavascriptInterface
    override fun setVideoProgressInfo(json: String) = unsupported("setVideoProgressInfo")

    @JavascriptInterface
    override fun shareMDInfo(json: String) = unsupported("shareMDInfo")

    @JavascriptInterface
    override fun sweetShareUtils(json: String) = unsupported("sweetShareUtils")

    @JavascriptInterface
    override fun openShareAction(json: String) = unsupported("openShareAction")

    @JavascriptInterface
    override fun isHasUserName() = unsupported("isHasUserName")

    /**
     * Tag 100 builds a UserInfoBean from the userName, password and guid in the page's JSON.
     */
    @JavascriptInterface
    override fun storageSetUserName(json: String) = dispatch(json, 100)

    @JavascriptInterface
    override fun product(json: String) = unsupported("product")

    @JavascriptInterface
    override fun startLiveVideo(roomId: String, nickname: String, guid: String, title: String) = liveRoom(roomId, nickname, guid, title)
}
