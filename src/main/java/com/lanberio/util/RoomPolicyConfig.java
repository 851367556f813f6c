/*
 * Holds room policies as one process-wide map from key constants to string values, seeded with an
 * on-air limit of 3. PlayerUtils reads DENY_DRAW from it, and setDefaultValue resets it.
 */
package com.lanberio.util;

import java.util.HashMap;

/**
 * 房间策略配置
 */
public final class RoomPolicyConfig {
    /**
     * Values are always strings, so the limit is stored as "3". The static block can use constants
     * declared further down because they are compile-time constants.
     */
    public static HashMap<String,String> configMap = new HashMap<>();

    static  {
        //默认的最大连麦人数
        configMap.put(RoomPolicyConfig.MAX_STUDENT_ONAIR_LIMIT, String.valueOf(RoomPolicyConfig.MAX_STUDENT_ONAIR_LIMIT_DEFAULT));
    }

    public static final String DENY_URL_IN_CHAT_MESSAGE = "denyUrlInChatMessage"; // 禁止聊天消息中带链接
    public static final String DENY_PRIVATE_CHAT = "denyPrivateChat"; // 禁止私聊
    public static final String DENY_PUBLIC_CHAT = "denyPublicChat"; // 禁止公聊
    public static final String DENY_RAISE_HAND = "denyRaiseHand"; // 禁止举手
    public static final String DENY_APPLAUD = "denyApplaud"; // 禁止鼓掌

    /*
    *最多连麦人数 key
    * */
    public static final String MAX_STUDENT_ONAIR_LIMIT = "studentOnAirLimit";
    /*
    *最多连麦人数默认
    * */
    private static final int MAX_STUDENT_ONAIR_LIMIT_DEFAULT = 3;
    /*
    *设置聊天频控 key
    * */
    public static final String SEND_CHAT_RATE = "sendChatRate";

    public static final String ANNOUNCE_CONTENT = "announceContent"; // 公告内容
    public static final String DENY_OPEN_FILE = "denyOpenFile"; // 禁止打开文件
    public static final String DENY_ONLINE_NUMBER = "denyOnlineNumber";
    public static final String VIDEO_POSTION = "videoPosition"; // 视频位置
    public static final String DENY_PAGE_TURNING = "denyPageTurning"; // 禁止翻页
    public static final String DENY_DRAW = "denyDraw"; // 禁止画线

    /**
     * 设置学生最大的连麦人数
     * 清空上次保存的值，设置默认值
     */
    public static void setDefaultValue() {
        // Clearing drops every policy set before, deny flags included, so they count as unset
        // until they are set again.
        configMap.clear();
        configMap.put(RoomPolicyConfig.MAX_STUDENT_ONAIR_LIMIT, String.valueOf(MAX_STUDENT_ONAIR_LIMIT_DEFAULT));
    }
}
