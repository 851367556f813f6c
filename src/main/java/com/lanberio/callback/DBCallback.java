/*
 * Single listener through which room, playback and media events reach the implementer: timestamps
 * and durations, slide and drawing updates, room status and users, chat messages, and audio and
 * video setup, frames and PCM data. Several methods return values, such as initVideoPlay,
 * initVideoRecord, initAudioPcm, initRecordPcm and pushPcmData. The implementer therefore answers
 * the caller rather than only observing. The interface itself imposes no call order.
 */
package com.lanberio.callback;

import com.lanberio.bean.DrawTextBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBCallback {
    //房间时间戳
    void startTimestampCallBack(long startTimestamp);

    //回放时播放的时间戳
    void durationCallBack(long seekTs);

    //页码变化
    void pptSlideChange(int slide);

    //初始化ppt
    void initPPT(String pptImgUrl, int w, int h);

    //画线消息
    void drawLine(HashMap<String, String> map);

    //画点消息-文字
    void drawText(DrawTextBean drawTextBean);

    //文档滑动消息
    void presentationSlideScroll(double scrollpecent);

    //清除画板
    void presentationClean();

   // 文档关闭
    void presentationOff();

    //课件播放完成
    void playEndCallBack();

    //初始化房间
    void initRoomActivityPolicy(HashMap<String, String> map);

    //房间提示
    void statusCode(int status);

    /**
     * Overload of statusCode that also carries a message string; implementers must provide both
     * forms.
     */
    void statusCode(int status, String message);

    //msg
    void showMessage(ArrayList<HashMap<String, byte[]>> msgList, boolean showOnly);

    //房间人数
    void onlineUsers(int count);

    //请求摄像头
    void requestStudentOpenCamera(String uid);

    //对方下麦
    void clientDownHand(String val);


    //视频初始化
    int initVideoPlay(String video);

    //获取视频视频文件地址
    String initVideoRecord();

    //停止录制视频
    void destoryVideoRecord();

    //推送视频数据
    void pushVideoDatabuffer(int type, ByteBuffer buffer, int width, int height, int rotation);

    //初始化音频播放端

    int initAudioPcm(String val);

    //pcm文件路径
    String initRecordPcm();

    //停止录制pcm
    void destroyRecordPcm();

    //销毁字节缓冲区
    void destroyVideoPlayer(int uid);

    //视频数据
    void pushLocalVideoDatabuffer(int buffersize, ByteBuffer bYBuffer, ByteBuffer bUBuffer, ByteBuffer bVBuffer, int rotation, int width, int height);

    //停止播放音频pcm
    void destroyPcmPlayer(int code);


    //老师在线状态
    void teacherStatus(boolean isOnlie, String uid);

    //用户离开教室
    void clientOffline(String uid);

    /**
     * Counterpart of clientOffline that adds the user's name and an int role.
     */
    void clientOnline(String uid, String name, int role);

    //踢出教室
    void clientkickOff();

    //禁言状态
    void clientCanChat(boolean banStatus);

    /**
     * Receives broadcast data as string key-value pairs.
     */
    void clientBroadcast(HashMap<String, String> map);

    /**
     * Reports a total time as a long value.
     */
    void totalTimeCallBack(long totalTime);

    // 语音申请播课回调
    void setMicAuditReqCallback(boolean requestStatus, int uid);

    /**
     * Overload of pushVideoDatabuffer that takes three separate plane buffers, each with its own
     * stride, unlike the single-buffer version above.
     */
    void pushVideoDatabuffer(int yuvFormat, ByteBuffer bYBuffer, ByteBuffer bUBuffer, ByteBuffer bVBuffer,
                             int yStrude, int uStrude, int vStrude);


    /**
     * Takes a uid, a byte array and a length, and returns an int to the caller.
     */
    int pushPcmData(int uid, byte[] bytes, int length);

}
