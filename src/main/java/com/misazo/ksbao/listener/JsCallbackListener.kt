/*
 * Declares the callbacks a web page can invoke on the native app: an object implementing this
 * interface, once registered with a WebView as a JavaScript interface, exposes each annotated
 * method under the registered name, and only annotated methods are reachable from script. Script
 * arguments are converted to the declared Kotlin types, so most callbacks take a single JSON or
 * plain String and decode it themselves. The WebView runs these calls on its own background thread
 * rather than the main thread, so implementations that touch views must hand work to the UI
 * thread.
 */
package com.misazo.ksbao.listener

import android.webkit.JavascriptInterface

interface JsCallbackListener {


    /**
     * qq客服
     */
    @JavascriptInterface
    fun QQ(qqNum: String, type: String)

    @JavascriptInterface
    fun hide(json: String)

    @JavascriptInterface
    fun call(phoneNum: String)

    @JavascriptInterface
    fun Phone(phoneNum: String)

    @JavascriptInterface
    fun wxPay(json: String)

    @JavascriptInterface
    fun clip(clip: String)

    @JavascriptInterface
    fun getParams(argeBean: String)

    @JavascriptInterface
    fun getParamsAudioshow(argeBean: String)

    @JavascriptInterface
    fun getParamsPlans(argeBean: String)

    @JavascriptInterface
    fun getParamsAndshow(argeBean: String)

    @JavascriptInterface
    fun getSingleParamsAndshow(argeBean: String)

    @JavascriptInterface
    fun shareSource(share: String)

    /**
     * Overloaded with the two-argument share below; the bridge selects between methods of the same
     * name by the number of arguments the script passes, so share(x) and share(x, y) reach
     * different implementations.
     */
    @JavascriptInterface
    fun share(title: String)

    @JavascriptInterface
    fun share(content: String, status: String)

    @JavascriptInterface
    fun getWXParams(argeBean: String)

    @JavascriptInterface
    fun playVideo(json: String, title: String, hight: String, padding: String)

    @JavascriptInterface
    fun stopVideo()

    @JavascriptInterface
    fun hideVideo(field: String)

    @JavascriptInterface
    fun back()

    @JavascriptInterface
    fun hrefto(url: String)

    /**
     * Six-argument form of getuserAnswerCardData; the three query parameters are Int, so the page
     * must pass numbers there, while the three-argument overload below takes only strings.
     */
    @JavascriptInterface
    fun getuserAnswerCardData(appId: String, cptid: String, queryHistory: Int, queryTestInfo: Int, queryKnowledge: Int, guid: String)

    /**
     * Same parameter list as getuserAnswerCardData1 below; the two are kept apart only by name, so
     * the script chooses between them by the method it calls.
     */
    @JavascriptInterface
    fun getuserAnswerCardData(appId: String, cptid: String, guid: String)
    /**
     * 进入c4报告
     */
    @JavascriptInterface
    fun getuserAnswerCardData1(appId: String, cptid: String, guid: String)


    @JavascriptInterface
    fun opeanHtml(url: String)

    @JavascriptInterface
    fun exitLogin()

    @JavascriptInterface
    fun nightMod()

    @JavascriptInterface
    fun noNightMod()

    @JavascriptInterface
    fun Porirait()

    @JavascriptInterface
    fun Landscape()
    /**
     * 客服
     */
    @JavascriptInterface
    fun qiYuService()

    @JavascriptInterface
    fun contactCustomService(json: String)

    @JavascriptInterface
    fun download(fileUrl: String)

    @JavascriptInterface
    fun update(fileUrl: String)

    @JavascriptInterface
    fun getDBPlayerInfo(roomid: String, nickName: String, uid: String, title: String)

    /**
     * 获取视频打点
     */
    @JavascriptInterface
    fun getVideoMaiDian(getUrl: String, app_id: String, cpt_id: String, video_id: String, userId: String)

    /**
     * 设置打点
     */
    @JavascriptInterface
    fun setVideoMaiDianInfo(json: String)

    @JavascriptInterface
    fun sendVideoList(json: String)

    @JavascriptInterface
    fun chatImage(json: String)

    @JavascriptInterface
    fun deleteRecordedAudio(json: String)


    @JavascriptInterface
    fun stopRecord()

    @JavascriptInterface
    fun isCheck(json: String)

    @JavascriptInterface
    fun isPlayVideo(json: String)

    @JavascriptInterface
    fun information(json: String)

    @JavascriptInterface
    fun WXwithDraw(json: String)

    @JavascriptInterface
    fun monitorBehavior(appid: String, cptid: String)

    @JavascriptInterface
    fun getDialogShow(json: String)

    /**
     * 进入口述面试
     */
    @JavascriptInterface
    fun speechInPosition(json: String)

    /**
     * 进入口述面试
     * 停止录音
     */
    @JavascriptInterface
    fun speechExerciseStop(appId: Int)

    /**
     * 进入口述面试
     * 开始录音
     */
    @JavascriptInterface
    fun speechExerciseStart(appId: Int)

    /**
     * 进入口述面试
     * 重新录音
     */
    @JavascriptInterface
    fun speechExerciseNew(appId: Int)

    /**
     * 进入口述面试
     *
     */
    @JavascriptInterface
    fun speechExerciseControl(json: String)

    /**
     * 获取考试题目任务
     */
    @JavascriptInterface
    fun getSubjectData(appid: String, cptid: String)

    /**
     * 批量下载case
     */
    @JavascriptInterface
    fun batchDownloadVideoInfo(json: String)

    /**
     * 单个下载case中的一个   C4
     */
    @JavascriptInterface
    fun moreVideoDownloadInfo(json: String)

    @JavascriptInterface
    fun cleanCacheFolder(videoId: String)


    @JavascriptInterface
    fun sendVideoListNew(json: String)

    /**
     * 跳转到下载管理
     */
    @JavascriptInterface
    fun jumpDownLoadManager(json: String)

    /**
     * 视频id
     */
    @JavascriptInterface
    fun getVideoInfo(videoId: String)

    /**
     * Four-argument overload of getVideoInfo; calling getVideoInfo with one argument reaches the
     * single-id version above instead.
     */
    @JavascriptInterface
    fun getVideoInfo(id: String, url: String, name: String, ccVideoid: String)

    /**
     * isvip is an Int, unlike the string flags elsewhere, so script passes a number for it; vid
     * stays a String.
     */
    @JavascriptInterface
    fun getVideoUrl(vid: String, isvip: Int)

    /**
     * 下载状态栏消息提示
     */
    @JavascriptInterface
    fun remindUserForRefresh(int: String)

    /**
     * 监测更新结果
     */
    @JavascriptInterface
    fun jsUpdated(int: String)

    /* 清掉用户上次播放的数据*/
    @JavascriptInterface
    fun cleanUserData()

    @JavascriptInterface
    fun clickOnAndroid(json: String)

    @JavascriptInterface
    fun getAppVerOperJSON(json: String)

    @JavascriptInterface
    fun saveDatas(json: String)

    /**
     * Declared with no return value, like getPlatForm and getIsFirst below, so a script calling
     * any of these receives undefined; whatever they produce has to reach the page by another
     * route.
     */
    @JavascriptInterface
    fun getData()

    @JavascriptInterface
    fun getPlatForm()

    @JavascriptInterface
    fun getIsFirst()

    /**
     * The only callback in this interface that returns a value: the String comes back to the
     * calling script as the call's result, and the script is blocked until the implementation
     * returns.
     */
    @JavascriptInterface
    fun getJsonData(json: String): String


    //得到用户id
    @JavascriptInterface
    fun getUserID(id: String, guid: String)

    @JavascriptInterface
    fun getJpushTag(accid: String)


    //是否需要展示百度语音的魔术图标
    @JavascriptInterface
    fun insideYuYinBaiDuIcon(json: String)

    @JavascriptInterface
    fun showYuYinBaiDuIcon(json: String, state: String)

    //点击编辑点击时
    @JavascriptInterface
    fun editHeadOnAndroid(str: String, status: String)

    @JavascriptInterface
    fun getUserVIP(json: String)

    @JavascriptInterface
    fun showErweima(userId: String)


    @JavascriptInterface
    fun openAlbumAndhzsH5()

    /**
     * 设置存储json数据
     */
    @JavascriptInterface
    fun setVideoProgressInfo(json: String)


    @JavascriptInterface
    fun shareMDInfo(json: String)

    /**
     * 设置友盟分享
     */
    @JavascriptInterface
    fun sweetShareUtils(json: String)

    /**
     * android与h5交互  MainActivity.class
     */
    @JavascriptInterface
    fun toAndroidListener(json: String)

    /**
     * 用于領辦使用
     */
    @JavascriptInterface
    fun openShareAction(json: String)


    /**
     * Returns Unit despite its question-like name, so the script gets no value back from the call.
     */
    @JavascriptInterface
    fun isHasUserName()

    @JavascriptInterface
    fun storageSetUserName(json: String)

    @JavascriptInterface
    fun product(json: String)

    /**
     * Takes the same four-string shape as getDBPlayerInfo, with guid in place of uid; every
     * argument arrives as a String, so numeric ids must be passed or converted as text.
     */
    @JavascriptInterface
    fun startLiveVideo(roomId: String, nickname: String, guid: String, title: String)

}
