/*
 * Integer codes for live-class messages: teacher and room status, chat, presentation drawing,
 * votes, camera and microphone requests, CDN changes and background tasks. The string maps in
 * ClassRoomEventType, VoteType and WebrtcBroadcastEventType turn incoming event names into these
 * codes. Decimal and hex literals are mixed and a few values coincide, so convert any new code to
 * one base and check it against every existing value.
 */
package com.lanberio.type;

public class LiveMessage {

    public final static int ERROR = 0;
    public final static int TEACHER_STATUS = 1;
    public final static int ONLINE_USER_COUNT = 2;
    public final static int CHAT_MESSAGE = 3;

    /**
     * 初始化presentation
     */
    public final static int INIT_PRESENTATION = 4;

    /**
     * 画线
     */
    public final static int PRESENTATION_DRAW_LINE = 5;

    /**
     * 换PPT
     */

    public final static int PRESENTATION_SLIDE_CHANGED = 6;

    /**
     * 橡皮
     */
    public final static int PRESENTATION_CLEAN = 7;

    /**
     * 画文字
     */
    public final static int PRESENTATION_DRAW_TEXT = 8;

    /**
     * room 状态
     */
    public final static int CLIENT_STATUS = 9;

    /**
     * 用户被踢掉
     */
    public final static int KICK_OFF = 17;

    /**
     * 消息频率限制
     */
    public final static int CHAT_RATE_FREQ = 18;

    /**
     * 公告文字消息
     */
    public final static int ANNOUNCE_MESSAGE = 19;

    /**
     * 显示视频的消息
     */
    public final static int VIDEO_FRAME = 20;

    /**
     * 影藏在线人数
     */
    public final static int HIDE_ONLINE_USER_COUNT = 21;

    /**
     * 影藏视频
     */
    public final static int HIDE_VIDEO_FRAME = 22;

    /**
     * 重新加载图片
     */
    public final static int LOAD_IMAGE_RETRY = 23;

    /**
     * Message code 24, not the status 300005 that StatusCode gives the same name; MEMBER_CHAT_DENY
     * here is 144.
     */
    public final static int ALL_MEMBER_CHAT_DENY = 24;

    public final static int IMAGE_LOAD_FAIL = 25;

    /**
     * Decimal 32, which is 0x20; CDN_RETRY is decimal 33, not the hex 0x33 used further down.
     */
    public final static int PPT_SCROLL = 32;

    public final static int CDN_RETRY = 33;

    /**
     * cdn 自动切换
     * **/
    public final static int CDN_CHANGED = 34;

    /**
     * VOTE_START, VOTE_END, VOTE_CLOSE and VOTE (35 to 38) are the codes that the vote name maps
     * resolve to.
     */
    public final static int VOTE_START = 35;

    public final static int VOTE_END = 36;

    public final static int VOTE_CLOSE = 37;

    public final static int VOTE  = 38;

    public final static int SU = 39;

    /**
     * 创建视频直播
     */
    public final static int INIT_PUSH_VIDEO = 40;

    /**
     * 销毁视频直播
     */
    public final static int DESTROY_PUSH_VIDEO = 41;

    public final static int SEEK_ERROR = 57;

    /**
     * 远程登陆
     */
    public final static int JSTARTDBY = 0x80;

    /**
     * 远程停止
     */
    public final static int JSTOPDBY = 0x81;

    public final static int JSENDONLINE = 0x82;

    /**
     * 文字消息
     * **/
    public final static int SENDTEXTMESSAGE = 0x83;

    public final static int VOTEMESSAGE = 0x84;

    /**
     * 老师手动结束课程
     */
    public final static int TEACHER_HANDED_FINISH_CLASS = 0x55;

    /**
     * 0x85 and 0x86 continue the 0x80 to 0x89 run after VOTEMESSAGE at 0x84;
     * TEACHER_HANDED_FINISH_CLASS above is 0x55, which is 85, so it does not collide with them.
     */
    public final static int JPAUSE = 0x85;
    public final static int JRECOVY = 0x86;

    public final static int JSENDDRAWLINEMESSAGE = 0x87;

    /**
     * 发送举手的消息
     * **/
    public final static int JRAISEHAND = 0x88;

    public final static int JSENDMICREQ = 0x89;

    /**
     * 直播图片 url
     * **/
    public final static int GETSLIDEURL = 0x42;

    /**
     * 进入房间老师是否在线
     * **/
    public final static int TEACHERONLINE = 0x41;

    /**
     * 刷新聊天界面
     * **/
    public final static int REFRESH_CHAT_LIST = 0x40;
    /**
     * 申请摄像头
     * **/
    public  final  static int GETCLENTSET = 0x43;

    /**
     * With REFRESH_CHAT_LIST and the codes around it, these fill 0x40 to 0x49 (64 to 73).
     */
    public  final  static int RAISEHANDRESULT = 0x44;
    public  final  static int  DOWNHAND =0x45;
    /**
     * 拒绝的回答码
     * **/
    public  final  static int  ANSWERCODE =0x46;
    public  final  static int  SENDMESSAGES =0x47;
    /**
     * 没有开摄像头
     * **/
    public final static int FAILE_CAMERA = 0x48;
    /**
     * 没有发布语音
     * **/
    public final static int FAILE_MIC = 0x49;
    /**
     * 请求开启摄像头
     * **/
    public final static int REQUEST_STUDENT_CAMERA =0x33;
    /**
     * STOPDBY_RESULT and TOTAL_TIME are both 50, so Java rejects them as two case labels in one
     * switch, and a receiver cannot tell them apart by value.
     */
    public final static int STOPDBY_RESULT = 50;

    public final static int TOTAL_TIME = 50;
    /**
     * 销毁音频流
     * **/
    public final static int DESTROY_PUSH_AUDIO = 0x31;
    /**
     * 初始化音频直播
     * **/
    public final static int INIT_PUSH_AUDIO = 0x30;

    /**
     * 0x33 (51) is also the value of REQUEST_STUDENT_CAMERA, so the same one-switch limit applies
     * as for the pair at 50.
     */
    public final static int CURRENT_TIME = 0x33;

    /**
     * 播放结束
     * **/
    public final static int PLAYER_FINISH = 54;

    /**
     * Decimal 55 and 56, followed by SEEK_ERROR at 57, which is declared earlier; these differ
     * from hex 0x55 and 0x56.
     */
    public final static int SEEK_START = 55;
    public final static int SEEK_END = 56;

    /**
     * 0x1000 to 0x1003 (4096 to 4099) lie above every other code in this class, so the task codes
     * clash with none of them.
     */
    public final static int TASK_THREAD_INIT_PUSH_AUDIO = 0x1000;

    public final static int TASK_THRAD_INIT_PUSH_VIDEO = 0x1001;

    public final static int TASK_THRAD_DESTROY_PUSH_VIDEO = 0x1002;

    public final static int TASK_THRAD_DESTROY_PUSH_AUDIO = 0x1003;

    /**
     * 144 to 153 equal 0x90 to 0x99, just past the 0x80 to 0x89 run, so the two ranges do not
     * overlap.
     */
    public final static int MEMBER_CHAT_DENY = 144;
    /**
     * 打开本地视频
     * **/
    public final static int OPEN_VIDEO_REC = 145;
    /**
     *
     *打开我的摄像头
     * **/
    public final static int OPEN_MY_CAMERA = 146;

    /**
     * 清掉举手的用户
     * **/
    public final static int CLEAN_HAND_LIST = 147;

    /**
     * 关闭老师音视频(boolean)
     *  closeAudioVideo
     * */
    public final static int CLOSE_AUDIO_VIDEO = 148;

    public final static int  CLOSE_AUDIO_VIDEO_RESULT = 149;

    public final static int START_DBY_RESULT = 150;

    public final static int START_VIDEO_CHECK_THREAD = 151;

    public final static int STUDENT_ACCEPT = 152;

    public final static int MIC_AUDIO_REQUEST = 153;

    public final static int MIC_AUDIO_UNREGISTER = 256;

    /**
     *发起播发老师广播
     * **/
    public final static int BROADCAST_TEACHER_INVITE = 0x56;

    /**
     * 结束播发老师广播
     * **/
    public final static int BROADCAST_AUDIO_KICK_OUT = 0x57;

    /**
     * 初始化音视频直播
     * **/
    public final static int INIT_AUDIO_PCM=0x52;

    /**
     * 交换两边的摄像头
     * **/
    public final static int EXCHANGE_STUDENT_PREVIEW = 0x60;
}
