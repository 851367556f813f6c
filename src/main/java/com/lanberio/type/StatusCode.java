/*
 * Integer status and error codes for authentication, room setup, chat, camera and microphone,
 * audio, video and apps-module connections, network state and playback. The groups sit in separate
 * numeric ranges (tens, hundreds, 10000s, 100000s, 200000s, 300000s), and within some groups the
 * last digit marks the stage. A few values repeat, such as 0 for both ALL_OK and
 * SENDMESSAGESUCCESS, so check any new code against all existing values.
 */
package com.lanberio.type;

public class StatusCode {

    /**
     * 正确
     */
    public final static int ALL_OK = 0;
    /**
     * 未开始
     */
    public final static int AUTH_NOT_BEGIN = 10001;

    /**
     * 10000 is the base of the 10000 to 10011 block, though it is declared after 10001.
     */
    public final static int AUTH_RETURN_FALSE = 10000;

    public final static int AUTH_CAN_WATCH_PLAYBACK = 10003;
    public final static int AUTH_NO_ONE_TO_LIVE = 10004;
    public final static int AUTH_PLAYBACK_CONVERSION_FAILED = 10005;
    public final static int AUTH_PLAYBACK_CONVERSION = 10006;

    public final static int VM_TESTVM_ERROR = 10007;

    public final static int APPS_STARTAPPS_ERROR = 10008;

    /**
     * 10009 to 10011 cover start, recovery and pause requests made in the wrong state.
     */
    public final static int API_HAS_START =10009;
    public final static int RECOVERY_NOTSTART_OR_NOTPAUSE = 10010;
    public final static int PAUSE_NOTSTART_OR_HASPAUSE = 10011;
    /**
     * 校验失败
     */
    public final static int AUTH_ANALYSIS_FAILED = 900;

    /**
     * 901 and 902 follow AUTH_ANALYSIS_FAILED at 900; TESTVM_TIMEOUT closes the run at 903.
     */
    public final static int AUTH_HTTP_ERR = 901;

    public final static int AUTH_TESTVM_EMPTY = 902;

    /**
     * 测试后台返回超时
     */
    public final static int TESTVM_TIMEOUT = 903;

    /**
     * This is the only negative code, so a test such as code >= 0 separates it from every other
     * value here.
     */
    public final static int CONNECT_TIME_OUT = -1;

    /**
     * TESTVM uses 400, 401 and 402, and GETAUTHINFO uses 300, 301 and 302: the last digit is 0 for
     * begin, 1 for OK and 2 for error.
     */
    public final static int TESTVM_BEGIN = 400;

    public final static int TESTVM_OK = 401;

    public final static int TESTVM_ERROR = 402;

    public final static int GETAUTHINFO_BEGIN = 300;

    public final static int GETAUTHINFO_OK = 301;

    public final static int GETAUTHINFO_ERROR = 302;

    /**
     * Same value as ALL_OK, so Java rejects both as case labels in one switch; SENDMESSAGEFAIL, at
     * 1, pairs with it.
     */
    public final static int SENDMESSAGESUCCESS = 0;

    public final static int SENDMESSAGEFAIL = 1;

    /**
     * 老师上线状态
     */
    public final static int TEACHER_ONLINE = 300001;

    /**
     * 老师下线状态
     */
    public final static int TEACHER_OFFLINE = 300002;
    /**
     * 您的消息频率过高
     */
    public final static int SEND_MESSAGE_FREQ = 300003;
    /**
     * 全员禁言
     */
    public final static int ALL_MEMBER_CHAT_DENY = 300005;
    /**
     * 用户被禁言
     */
    public final static int MEMBER_CHAT_DENY = 300006;
    /**
     * 图片加载失败
     */
    public final static int IMAGE_LOAD_FAIL = 300004;
    /**
     * 方法调用错误
     */
    public final static int METHOD_INVOKE_ERROR = 300007;

    /**
     * 300008 to 300015 continue the room-status block whose base, PARAMS_INVALID at 300000, is
     * declared below.
     */
    public final static int NO_DBSURFACEVIEW = 300008;

    public final static int FAILCAMERA = 300009;

    public final static int FAILMIC = 300010;

    public final static int STOPSUCCESS = 300011;

    public final static int OPEN_CAMERA_OK = 300012;

    public final static int URL_PROTOCAL_UNLEGAL = 300013;

    public final static int CLOSE_AUDIO_VIDEO_RESULT = 300014;

    public final static int TEACHER_HANDED_FINISH_CLASS = 300015;

    /**
     * 参数不合法
     */
    public final static int PARAMS_INVALID = 300000;

    //-------------------- 音视频连接状态 --------------------

    /**
     * 音频连接成功
     */
    public final static int AUDIO_CONNECT_OK = 100;
    /**
     * AUDIO 100 to 104 and VIDEO 200 to 204 share a last-digit scheme: 0 connected, 1 error, 2
     * reconnecting, 4 disconnected; neither group uses 3.
     */
    public final static int AUDIO_CONNECT_ERR = 101;
    public final static int AUDIO_RECONNECT = 102;
    /**
     * 音频连接断开
     */
    public final static int AUDIO_DISCONNECT = 104;
    /**
     * 视频连接成功
     */
    public final static int VIDEO_CONNECT_OK = 200;
    public final static int VIDEO_CONNECT_ERR = 201;
    public final static int VIDEO_RECONNECT = 202;
    /**
     * 视频连接断开
     */
    public final static int VIDEO_DISCONNECT = 204;


    /**
     * 200013 and 200014 sit in the 2000xx block with NET_ERROR 200000 and NET_OK 200001, apart
     * from the video codes at 200.
     */
    public final static int USER_REFUSE = 200013;

    public final static int NO_CAMERA_PERMISSION = 200014;

    //20000X
    public final static int NET_ERROR = 200000;

    public final static int NET_OK = 200001;

    //Apps模块错误码

    public final static int APPS_CONNECT_OK = 10;

    /**
     * APPS codes run 10 to 15; unlike the audio and video groups, 13 means no client online,
     * reconnect is 12 and disconnect is 14.
     */
    public final static int APPS_CONNECT_ERR = 11;

    public final static int APPS_RECONNECT = 12;

    public final static int APPS_NO_CLIENTONLINE = 13;

    public final static int APPS_DISCONNECT = 14;

    public final static int APPS_CONNECT_FATAL = 15;

    //--------------------- 100****

    public final static int PB_OK = 100000;

    /**
     * PB codes run from 100000 to 100016 and PLAYBACK codes continue from 100017 to 100021; 100005
     * is not assigned.
     */
    public final static int PB_HTTP_ERR = 100001;

    public final static int PB_LOCALPATH_ERR = 100002;

    public final static int PB_JSON_ERR = 100003;

    public final static int PB_MODE_ERR = 100004;

    public final static int PB_AUTH_ERR = 100006;

    public final static int PB_OPENFILE_ERR = 100007;

    public final static int PB_FLVFILE_ERR = 100008;

    public final static int PB_READFILE_ERR = 100009;

    /**
     * 正在下载文件
     **/
    public final static int PB_LOADING_FILE = 100010;
    /**
     * 下载完成文件
     **/
    public final static int PB_LOADING_FILE_OK = 100011;

    /**
     * 重复登录
     **/
    public final static int PB_DUPLICATE_LOGIN = 100012;

    /**
     * 重新开始失败
     **/
    public final static int PB_RESTART_ERROR = 100013;
    /**
     * seek 失败
     */
    public final static int PB_SEEK_ERROR = 100014;
    /**
     * 读取超时
     */
    public final static int PB_READ_TIMEOUT = 100015;

    /**
     * 读到文件的最后
     * **/
    public final static int PB_READ_END = 100016;
    /**
     * 打开文件失败
     */
    public final static int PLAYBACK_DATA_OPEN_FAIL = 100017;


    /**
     * 数据内容为空
     */
    public final static int PLAYBACK_DATA_EMPTY_CONTENT = 100018;

    /**
     * 获取文件大小失败
     */
    public final static int PLAYBACK_HTTP_FILE_GETSIZE_ERROR = 100019;

    /**
     * 文件下载失败
     */
    public final static int PLAYBACK_HTTP_FILE_DOWNLOAD_ERROR = 100020;

    /**
     * 下载文件大小错误
     */
    public final static int PLAYBACK_HTTP_FILE_DOWNLOAD_SIZE_ERROR = 100021;

}
