/*
 * Consumer that takes one parsed JsBaseBean and performs the native action its integer tag
 * selects. It uses the JsUtil it was built with for the hosting Activity, for the file-chooser
 * callbacks and for helpers such as checkVersion and joinQQGroup. JsUtil invokes it either through
 * the RxJava subscription in toAndroidListener or directly on the UI thread. Many tags work only
 * on one screen: several check the Activity type and otherwise do nothing, while tags 4 to 9 cast
 * it without a check. Tags with no branch are logged.
 */
package com.misazo.ksbao.js

import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Toast

import com.misazo.ksbao.R
import com.misazo.ksbao.activity.HeadUpdateActivity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.bdylive.mvp.activity.LiveRoomShow
import com.misazo.ksbao.entity.DbLiveBen
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.APKVersionCodeUtils
import com.misazo.ksbao.util.MediaPlayUtil
import com.misazo.ksbao.util.RecordUtil
import com.misazo.ksbao.util.callPhone
import com.misazo.ksbao.util.openBrowser
import com.misazo.ksbao.util.showToast
import com.misazo.ksbao.widget.CustomAlertDialog
import com.blankj.utilcode.util.StringUtils
import com.google.gson.GsonBuilder
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * 按前端传来的 tag 分发到对应的原生处理
 */
class JsCommandDispatcher(private val util: JsUtil) : Consumer<JsBaseBean> {
    override fun accept(bean: JsBaseBean) {
        when (bean.tag) {
            // Tag 1 is accepted and ignored, so it is not logged as unknown the way the else
            // branch would log it.
            1 -> {
            }
            // For tags 2 and 3, name carries the URL or the phone number itself.
            2 -> util.context.openBrowser(bean.name)
            3 -> util.context.callPhone(bean.name)//调用拨号功能
            // Requires an OralDefenseActivity: name goes to setUserInfo first, then recording
            // starts on the same Activity. With any other Activity type the cast throws
            // ClassCastException.
            4 -> {
                (util.context as OralDefenseActivity).setUserInfo(bean.name, false)
                (util.context as OralDefenseActivity).let {
                    RecordUtil.startRecording(it)
                }
            }
            // Tags 5 to 9 share the same cast requirement as tag 4.
            5 -> RecordUtil.stopRecording(util.context as OralDefenseActivity)
            6 -> {
                (util.context as OralDefenseActivity).hideRecordingAnimation()
                (util.context as OralDefenseActivity).clearUserInfo()
                showToast(util.context, "答辩若未结束刷新界面，将不保存当前的做题记录，需重新答题。")
            }
            7 -> (util.context as OralDefenseActivity).showQuestionList(bean.name)//显示检查列表的问题
            8 -> (util.context as OralDefenseActivity).clearRecyclerView()//清空问答列表
            // Hides the question list and the recording animation, stops the shared MediaPlayUtil
            // player and sets the Activity's start flag to true.
            9 -> {
                (util.context as OralDefenseActivity).recyclerView.visibility = View.GONE
                (util.context as OralDefenseActivity).hideRecordingAnimation()
                MediaPlayUtil.getInstance().stop()
                (util.context as OralDefenseActivity).start = true
            }
            10 -> {
                val readJs = GsonBuilder().create().fromJson(bean.name, DbLiveBen::class.java)
                val headUpdate = HeadUpdateActivity(util.context)
                // findViewById returns null when the current layout has no view with R.id.webView.
                headUpdate.setShowDialog(readJs.roomId, readJs.guid, util.context.findViewById<WebView>(R.id.webView))
            }
            11 -> {
                val readJs = GsonBuilder().create().fromJson(bean.name, DbLiveBen::class.java)
                Log.e("IJBUIVUICVCW", "fromJson: ${readJs.toString()}")
                // Both roomId and nickname must be non-empty to open the live room; guid and title
                // are forwarded even when empty. For example, a set roomId with an empty nickname
                // shows the long error toast instead.
                if (!StringUtils.isEmpty(readJs.roomId) && !StringUtils.isEmpty(readJs.nickname)) {
                    val liveRoomShow = Intent(util.context, LiveRoomShow::class.java)
                    liveRoomShow.putExtra("dbRoomID", readJs.roomId)
                    liveRoomShow.putExtra("dbNickName", readJs.nickname)
                    liveRoomShow.putExtra("dbUid", readJs.guid)
                    liveRoomShow.putExtra("dbTitle", readJs.title)
                    util.context.startActivity(liveRoomShow)
                } else {
                    Toast.makeText(util.context, "直播间有误请稍后在试", Toast.LENGTH_LONG).show()
                }
            }
            12 -> {
                //七鱼客服
                val source = ConsultSource("", "安卓APP", "示例题库七鱼客服")
                // When Unicorn reports the service unavailable, this tag does nothing and shows
                // nothing.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.openServiceActivity(util.context, "示例题库客服", source)
                }
            }
            13 -> {
                val verName = APKVersionCodeUtils.getVerName(util.context)
                APKVersionCodeUtils.getVersionCode(util.context)
                //获取版本信息
                util.checkVersion(verName)
            }
            14 -> {
                //加入QQ群
                val readJs = GsonBuilder().create().fromJson(bean.name, DbLiveBen::class.java)
                // The key is read before the dialog opens and is captured by the confirm listener.
                val key = readJs.key
                CustomAlertDialog(util.context).builder()
                        .setMsg("即将离开示例题库，前往QQ")
                        .setPositiveButton("确定", object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // joinQQGroup returns false only when no app handles the join
                                // intent, and that case shows the install prompt toast.
                                if (!util.joinQQGroup(key)) {
                                    Toast.makeText(util.context, "请安装最新版QQ", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }).setNegativeButton("取消", object : View.OnClickListener {
                    override fun onClick(v: View) {

                    }
                }).show()

            }
            //取消未完成的文件选择回调
            15 -> {
                // Only one pending callback is answered per call, and uploadMessage is checked
                // first. Passing null reports the file selection as cancelled, and resetting the
                // field to null keeps the callback from being answered twice.
                if (util.uploadMessage != null) {
                    util.uploadMessage!!.onReceiveValue(null)
                    util.uploadMessage = null
                } else if (util.uploadMessageAboveL != null) {
                    util.uploadMessageAboveL!!.onReceiveValue(null)
                    util.uploadMessageAboveL = null
                }
            }
            // This tag and the later Activity-specific ones use an is check, which smart-casts
            // context for the call and silently does nothing when the type does not match.
            20 -> {
                //播放视频
                if (util.context is OralDefenseActivity) {
                    util.context.playVideo(bean.name, bean.isShow)
                }
            }
            21 -> {
                //隐藏视频
                if (util.context is OralDefenseActivity) {
                    util.context.hideVideoPlay()
                }
            }
            22 -> {
                if (util.context is MainActivity) {
                    util.context.clearDialog()
                }
            }
            23 -> {
                //不处理
            }
            24 -> {
                //不处理
            }
            25 -> {
                //退出练习界面
                if (util.context is OralDefenseActivity) {
                    util.context.finish()
                }
            }
            26 -> {
                if (util.context is MainActivity) {
                    util.context.playVideo(bean)
                }
            }
            27 -> {
                if (util.context is MainActivity) {
                    util.context.hideVideoPlay(bean.isShow)
                }
            }
            // A pause of 1 pauses and any other value starts playback; a hidden of 1 hides the
            // player and any other value shows it. For example, pause 0 with hidden 1 starts
            // playback while the view is gone.
            28 -> {
                if (util.context is MainActivity) {
                    if (bean.pause == 1) {
                        util.context.videoPlay.pause()
                    } else {
                        util.context.videoPlay.start()
                    }
                    if (bean.hidden == 1) {
                        util.context.videoPlay.visibility = View.GONE
                    } else {
                        util.context.videoPlay.visibility = View.VISIBLE
                    }
                }
            }
            29 -> {
                //获取下载信息
                if (util.context is MainActivity) {
                    util.context.getDownloadInfo(bean)
                }
            }
            30 -> {
                //跳转视频管理
                if (util.context is MainActivity) {
                    // app_id and guid go into the shared UserInfoCache before navigation, so they
                    // are in place when the management screen opens.
                    UserInfoCache.getInstance().appID = bean.app_id
                    UserInfoCache.getInstance().guid = bean.guid
                    util.context.goToVideoManagementActivity()
                }
            }
            100 -> {
                val userInfoBean = UserInfoBean()
                // Each of the three fields becomes an empty string when it is null or empty, so
                // the UserInfoBean never holds null for them; plant is always Const.PLANT.
                if (bean.userName.isNullOrEmpty()) {
                    userInfoBean.userName = ""
                } else {
                    userInfoBean.userName = bean.userName
                }
                if (bean.password.isNullOrEmpty()) {
                    userInfoBean.password = ""
                } else {
                    userInfoBean.password = bean.password
                }
                if (bean.guid.isNullOrEmpty()) {
                    userInfoBean.guid = ""
                } else {
                    userInfoBean.guid = bean.guid
                }
                userInfoBean.plant = Const.PLANT
                // Outside MainActivity the bean is built and then dropped.
                if (util.context is MainActivity) {
                    util.context.initUserInfo(userInfoBean)
                }
            }
            else -> {
                // Tags with no branch, such as 16 to 19, are only logged.
                Timber.e("未实现的方法:   ${bean.tag}")
            }
        }
    }
}
