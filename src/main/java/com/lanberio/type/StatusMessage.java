/*
 * Chinese display texts: teacher online or offline, chat bans, camera and microphone failures that
 * point to permissions, and an audio/video timeout; NOTHING is empty.
 */
package com.lanberio.type;

public class StatusMessage {

    public final static String ONLINE = "老师上线了";

    public final static String OFFLINE = "老师下线了";

    public final static String USERCHATDENY = "你被老师禁言了";

    public final static String ALLCHATDENY = "全员禁言";

    public final static String FAILCAMERA = "摄像头打开失败，请检查是否开启摄像头权限";

    public final static String FAILMIC = "麦克风打开失败，请检查是否开启录音权限";

    public final static String AUDIO_VIDEO_READ_TIME_OUT = "音视频链接超时";
    public static final String NOTHING = "";
}
