/*
 * Collects shared intent extra keys, storage folder names, service base addresses and agent
 * settings as global values. Each video, review and activity base address picks a production or
 * test host from profileFile.PRODUCTION_ENVIRONMENT, where 0 means production. INITIAL_URL and
 * PLANT hold agent values only after initAgent runs.
 */
package com.misazo.ksbao.repository

class Const {
    /**
     * The environment-dependent addresses are computed once, when this companion first
     * initializes, so changing PRODUCTION_ENVIRONMENT later does not switch them; reading only a
     * const val does not trigger that initialization.
     */
    companion object {
        const val INTENT_TAG_DATA = "data"
        const val INTENT_TAG_JSON = "json"
        const val INTENT_TAG_NAME = "name"
        const val INTENT_TAG_USERNAME = "username"
        const val INTENT_TAG_TYPE = "type"
        const val INTENT_TAG_ID = "id"
        const val INTENT_TAG_VN = "vn"
        const val INTENT_TAG_URL = "url"
        const val INTENT_TAG_POSITION = "position"
        const val INTENT_TAG_TAG = "tag"
        const val INTENT_TAG_TIME = "time"
        var EXTERNAL_STORAGE = ""
        var VIDEO_STORAGE = "download"
        var VIDEO_PICTURE_STORAGE = "picture"

        var INITIAL_URL = ""
        var PLANT = ""


        /**
         * 视频基地址
         * */
        var G_AjaxApi_video =
            if (profileFile.PRODUCTION_ENVIRONMENT == 0) "https://video.service.example" else "https://video-test.service.example"

        /**
         * 面审基地址
         * */
        var G_Mian_Shen =
            if (profileFile.PRODUCTION_ENVIRONMENT == 0) "https://review.service.example" else "http://review-test.service.example"


        /**
         * 活动基地址
         * */
        var G_AjaxApi_activity =
            if (profileFile.PRODUCTION_ENVIRONMENT == 0) "https://activity.service.example" else "https://activity-test.service.example"

        /** 账号基地址 */
        var G_AjaxApi_account = "https://account-service.example"

        /** 直播间按房间号进入时的合作方 ID 与 AppKey（直播 SDK 的账号，发布时填入） */
        var DBY_PARTNER_ID = ""
        var DBY_APP_KEY = ""

        /**
         * 初始化代理信息
         * */
        fun initAgent() {
            INITIAL_URL = "https://agent.service.example/?ac=5688"
            PLANT = "5688"
        }
    }
}
