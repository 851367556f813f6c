/*
 * Integer codes for the playback player: events and errors from 0x100 to 0x190, and SDK commands
 * from 0x1000 up. Several names match LiveMessage constants that have other values (CDN_RETRY,
 * SEEK_START, KICK_OFF and more), so a handler must know which class a code came from. Declaration
 * order does not follow numeric order.
 */
package com.lanberio.type;

public class PlaybackMessage {
    /**
     * 0x101 to 0x112 cover play time, drawing, text, slide and PPT changes and loading; these are
     * hex, so 0x10A to 0x10F lie unused between 0x109 and 0x110.
     */
    public final static int TYPE_PLAY_TIME = 0x101;

    public final static int TYPE_DRAW_CLEAN = 0x102;

    public final static int TYPE_DRAW_TEXT_LIST = 0x108;

    public final static int TYPE_DRAW = 0x110;

    public final static int TYPE_DRAW_TEXT = 0x112;

    public final static int TYPE_SLIDE_CHANGE = 0x103;

    public final static int TYPE_PPT_CHANGE = 0x104;
    /**
     * 转场摄像头
     * **/
    public final static int START_STUDENT_VIDEO = 0x160;
    public final static int STUDENT_VIDEO_HIDE = 0x170;
    public final static int STUDENT_VIDEO_SHOW = 0x171;
    /**
     * loading事件
     */
    public final static int TYPE_LOADING = 0x105;
    /**
     * 加載整個文件
     **/
    public final static int TYPE_LOAD_FINISH = 0x106;
    /**
     * 播放完成
     **/
    public final static int TYPE_PLAY_FINISH = 0x107;

    public final static int TYPE_DRAW_LINE_LIST = 0x109;

    public final static int TYPE_DRAW_LINE = 0x111;

    /*停止远程登陆*/
    public final static int STOPDBY_RESULT = 0x190;

    public final static int SDK_SEEK = 0x1100;

    /**
     * SDK commands run from 0x1000 (4096) up to SDK_CHANGE_ROUTE at 0x1185; 0x1000 is also the
     * value of LiveMessage.TASK_THREAD_INIT_PUSH_AUDIO.
     */
    public final static int SDK_DOWN_LOAD_DAT2START = 0x1000;

    public final static int SDK_CHANGE_SPEED = 0x1110;

    public final static int SDK_RESTART = 0x1105;

    public final static int SDK_RECOVERPBAPI = 0x1123;

    public final static int SDK_START = 0x1120;

    public final static int SDK_STOP = 0x1122;

    public final static int LOG_RECORD_INITVIDEO = 0x1170;

    /**
     * cdn 重试
     **/
    public final static int CDN_RETRY = 0x125;
    /**
     * cdn 切换成功
     */
    public final static int CDN_CHANGED = 0x126;

    public final static int SDK_PAUSE = 0x1175;

    public final static int SDK_RECOVER = 0x1180;

    public final static int SDK_CHANGE_ROUTE = 0x1185;
    public final static int CHANGE_ROUNTE_INDEX_RESTART = 0x137;

    public final static int UI_2_SDK_PAUSE_API = 0x1125;

    /**
     * 0x100 (256), below every event code here; StatusCode.ALL_OK is 0 instead.
     */
    public final static int ALL_OK = 0x100;

    public final static int CURRENT_TIME = 0x121;

    public final static int TOTAL_TIME = 0x122;

    public final static int PPT_SCROLL = 0x123;

    public final static int HIDE_VIDEO_FRAME = 0x128;

    public final static int LOAD_IMAGE_RETRY = 0x127;

    public final static int IMAGE_LOAD_FAIL = 0x124;

    public final static int TYPE_SCROLL = 0x132;

    /**
     * 外部接口 设置进度条
     */
    public final static int SEEK_START = 0x119;

    public final static int PLAY_PAUSE = 0x131;

    public final static int REFRESH_CHAT_LIST = 0x130;

    /**
     * SEEK_START 0x119 and SEEK_END 0x120 are hex values, so 0x11A to 0x11F fall between them.
     */
    public final static int SEEK_END = 0x120;

    public final static int CLIENT_STATUS = 0x118;

    /**
     * 开始解析文件
     **/
    public final static int START_PARSE_EVENT = 0x133;

    public final static int ON_SEEK_EVENT = 0x134;

    /**
     * 可以播放了
     **/
    public final static int LOAD_FILE_END = 0x135;

    public final static int SEEK_NO_PPT = 0x136;

    /*进入房间的结果*/
    public final static int ENETER_ROOM_RESULT = 0x139;

    public final static int PARSE_EVENT_OK = 0x113;

    public final static int PARSE_EVENT_FAIL = 0x114;

    /*被老师踢掉*/
    public final static int KICK_OFF = 0x117;

    public final static int VIDEO_FRAME = 0x116;

    public final static int TYPE_EVENT_ERROR = 0x115;

    /**
     * SEEK_ERROR is 0x129 here and 57 in LiveMessage.
     */
    public final static int SEEK_ERROR = 0x129;
}
