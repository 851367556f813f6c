/*
 * Singleton bridge between Java and two native libraries loaded in a static block. The native
 * methods at the bottom start and stop live rooms and playback, send chat, status and drawing
 * messages, and push captured audio and video. The Java methods above them, which the comment on
 * clientOnLine marks as used from C/C++, forward events to whichever listeners are stored in
 * static fields. Because the listeners are static, the last setter call wins for every caller, and
 * each forwarder first checks its listener for null, so events that arrive before registration are
 * dropped. The setters should therefore run before any native start call.
 */
package com.lanberio.live;

import android.util.Log;

import com.lanberio.analysis.CppStatusLogUtils;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.AdminCallback;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.DBOnlinePlayback;
import com.lanberio.callback.WebCallback;
import com.lanberio.callback.WebPlaybackCallback;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class DBYSDK {

    /**
     * Log tag shared by the static initializer's load-failure message and the line-drawing debug
     * log.
     */
    private static final String TAG = Constants.DBYTEST;
    /**
     * Main listener, shared statically by every caller. Almost every forwarder tests it for null,
     * and the presentation methods require it even when they route to the web listeners.
     */
    private static DBCallback cb;
    /**
     * When non-null, initPresentation sends slide URLs here instead of calling cb.initPPT.
     * clientStatusSet, clientBroadcastEvent, clientRetrieveStatus and unregisteredFunCallBack also
     * report to it.
     */
    private static WebCallback webCallback;
    private static AdminCallback adminCallback;

    /**
     * Playback counterpart of webCallback: its presence switches initPlaybackPresentation to URL
     * loading, and it receives courseware seeks and the initial client status set.
     */
    private static WebPlaybackCallback webPlaybackCallback;
    /**
     * Buffer that collects line-drawing key/value pairs across presentationDrawLine calls. It is
     * public, static and a plain HashMap, so it is shared by all callers without synchronization.
     */
    public static HashMap<String, String> tempLineInfo = new HashMap<>();

    /**
     * Plain stored value, read and written only through getJoinRoomType and setJoinRoomType.
     */
    private String joinRoomType;

    private long avCTimeLast = 0L;

    private void showPrettyLog(String type, String msg) {
        LogUtils.e("TYPE : c底层" + " level: " + type + ",msg : " + msg);
    }

    //用户在线人数回调
    private void OnlineUserCount(int number) {
        if (cb != null) {
            cb.onlineUsers(number);
        }
    }

    //初始化回调
    private int initAudioPcm(String address) {
        // Starts at -1 so that a missing listener reports a failed PCM init to the caller instead
        // of a success value.
        int initStatus = -1;
        if (cb != null) {
            initStatus = cb.initAudioPcm(address);
        }
        return initStatus;
    }

    //回调pcm音频数据
    private int pushPcmData(int bufferId, byte[] buffer, int length) {
        // Returns 0 when no listener is set; otherwise it passes on whatever value the listener
        // returns.
        int pushPcmData = 0;
        if (cb != null) {
            pushPcmData = cb.pushPcmData(bufferId, buffer, length);
        }
        return pushPcmData;
    }

    //YUV帧回调,未实现
    private void pushVideoData(int position, byte[] data, int width, int height, int angle) {
    }

    //往外部传送video数据,支持视频编解码
    private void pushVideoData(int bufferid, ByteBuffer buffer, int width, int height, int angle) {
        if (cb != null) {
            cb.pushVideoDatabuffer(bufferid, buffer, width, height, angle);
        }
    }

    //往外部传送video数据,支持视频编解码
    private void pushVideoData(int bufferId, ByteBuffer buffer1, ByteBuffer buffer2, ByteBuffer buffer3, int width, int height, int angle) {
        if (cb != null) {
            cb.pushVideoDatabuffer(bufferId, buffer1, buffer2, buffer3, width, height, angle);
        }
    }

    //创建播放器回调
    private int initVideoPlay(String playerAddress, byte[] width) {
        // Only playerAddress reaches the listener. The byte array parameter is accepted but not
        // forwarded, and -1 comes back when cb is null.
        int initStatus = -1;
        if (cb != null) {
            initStatus = cb.initVideoPlay(playerAddress);
        }
        return initStatus;
    }

    //推本地视频流ByteBuffer样式
    private void pushLocalVideoData(int type, ByteBuffer buffer1, ByteBuffer buffer2, ByteBuffer buffer3, int width, int height, int angle) {
        if (cb != null) {
            cb.pushLocalVideoDatabuffer(type, buffer1, buffer2, buffer3, width, height, angle);
        }

    }


    /**
     * 话筒授权锁定回调
     */
    private void setMicAuditReqCallback(boolean enable, int uid) {
        if (cb != null) {
            cb.setMicAuditReqCallback(enable, uid);
        }
    }

    private void clientkickOff() {
        if (cb != null) {
            cb.clientkickOff();
        }
    }

    private void clientStatusSet(String status) {
        if (webCallback != null) {
            webCallback.sendclientStatusSet(status);
        }
    }

    private void clientBroadcastEvent(String event) {
        if (webCallback != null) {
            webCallback.sendclientBroadcastEvent(event);
        }
    }

    private void clientRetrieveStatus(String info) {
        if (webCallback != null) {
            webCallback.sendclientRetrieveStatus(info);
        }
    }

    private void initPresentation(String uid, int slideCount, int pageId, int height, String url, String config) {
        // Three outcomes: with webCallback set and a non-null url, the slide URL and config are
        // loaded; with webCallback set and url null, nothing happens; without webCallback,
        // cb.initPPT gets uid, slideCount and pageId. The height parameter is used in none of
        // them.
        if (cb != null) {
            if (webCallback != null) {
                if (url != null) {
                    webCallback.loadslideurl(uid, url, config);
                }
            } else {
                cb.initPPT(uid, slideCount, pageId);
            }
        }
    }

    private void initPlaybackPresentation(String uid, int slideCount, int pageId, int height, String url) {
        if (cb != null) {
            // Unlike initPresentation, the url is forwarded without a null check whenever the
            // playback web listener exists. Otherwise it falls back to cb.initPPT.
            if (webPlaybackCallback != null) {
                webPlaybackCallback.loadSildUrl(uid, url);
            } else {
                cb.initPPT(uid, slideCount, pageId);
            }
        }
    }

    private void presentationSlideScroll(double slide) {
        if (cb != null) {
            cb.presentationSlideScroll(slide);
        }
    }

    private void presentationOff() {
        if (cb != null) {
            cb.presentationOff();
        }
    }

    private void presentationSlideChanged(int slide) {
        if (cb != null) {
            cb.pptSlideChange(slide);
        }

    }

    private void presentationClean() {
        if (cb != null) {
            cb.presentationClean();
        }

    }

    private void presentationDrawText(byte[] text, int x, int y, int pptId, int pageId, boolean isLast) {
        if (cb != null) {
            try {
                // Native text arrives as UTF-8 bytes. Because UTF-8 is a charset every Java
                // platform must support, the catch branch only prints a trace and drops the text.
                String result = new String(text, "utf-8");
                // The position is shifted before drawing: x gains 5 and y gains pageId. For
                // example, x=10, y=20, pageId=3 gives a DrawTextBean at (15, 23).
                cb.drawText(new DrawTextBean(x + 5, y + pageId, result));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void presentationDrawLine(HashMap<String, String> hm, boolean isLast) {
        // Merges the batch into the shared buffer, so a key repeated in a later batch overwrites
        // its earlier value.
        for (String key : hm.keySet()) {
            tempLineInfo.put(key, hm.get(key));
        }
        // Only the batch flagged isLast triggers drawing. For example, batches {a,b} (isLast
        // false) then {c} (isLast true) hand one map {a,b,c} to cb.drawLine.
        if (isLast) {
            if (cb != null) {
                Log.d(TAG, "presentationDrawLine: plininfo");
                cb.drawLine(tempLineInfo);
            }
            // Runs even when cb is null, so a finished drawing never leaks into the next one.
            tempLineInfo.clear();
        }

    }


    private void destroyPcmPlayer(int index) {
        if (cb != null) {
            cb.destroyPcmPlayer(index);
        }
    }

    private void destroyVideoRecord() {
        if (cb != null) {
            cb.destoryVideoRecord();
        }
    }

    private void destroyVideoPlayer(int playerdIndex) {
        if (cb != null) {
            cb.destroyVideoPlayer(playerdIndex);
        }
    }

    private void setclientDownHand(String userName) {
        if (cb != null) {
            cb.clientDownHand(userName);
        }
    }

    private void clientCanChat(boolean canSpeek) {
        if (cb != null) {
            cb.clientCanChat(canSpeek);
        }
    }

    private void statusCodeCallBack(int code, String errorInfo) {
        if (cb != null) {
            cb.statusCode(code, errorInfo);
        }
    }

    private void statusCodeCallBack(int code) {
        if (cb != null) {
            cb.statusCode(code);
        }
    }

    //未实现
    private void initH264VideoRecord() {
    }

    /**
     * With no listener it still returns the fixed name "self_pcm_record", so the caller always
     * receives a non-null identifier.
     */
    private String initRecordPcm() {
        if (cb != null) {
            return cb.initRecordPcm();
        }
        return "self_pcm_record";

    }

    // destroyRecordPcm
    private void destroyRecordPcm() {
        if (cb != null) {
            cb.destroyRecordPcm();
        }
    }

    //初始化录制播放器
    private String initVideoRecord() {
        // Same fallback pattern as initRecordPcm, returning "self_record" when no listener is
        // registered.
        if (cb != null) {
            return cb.initVideoRecord();
        }
        return "self_record";
    }

    //get devInfo
    public String getDevInfo() {
        return CommonUtils.getDevInfo();
    }

    public int getUsingMemory() {
        return DBYHelper.getInstance().getMemUsed();
    }


    private void removeAudioUserByuid(String uid) {
    }


    //房间互动策略
    private void initRoomActivityPolicy(HashMap<String, String> activeStatusSet) {
        if (cb != null) {
            cb.initRoomActivityPolicy(activeStatusSet);
        }
    }

    //管理员消息交给adminCallback,所有消息转给webCallback
    public void unregisteredFunCallBack(String note, String info) {
        // Forwards to the admin listener only when the note equals Constants.FUCFILTER. The web
        // listener then receives every note regardless, including the filtered ones.
        if (adminCallback != null) {
            if (Constants.FUCFILTER.equals(note)) {
                adminCallback.showAdminMessage(note, info);
            }
        }
        if (webCallback != null) {
            webCallback.sendWebMessage(note, info);
        }
    }

    //seek完成回调
    private void seekOverCallback() {
        // Fires only when the main listener also implements DBOnlinePlayback; instanceof is false
        // for null, so no separate null check is needed.
        if (cb instanceof DBOnlinePlayback) {
            DBOnlinePlayback playback = (DBOnlinePlayback) cb;
            playback.seekOverCallback();
        }

    }

    public void studentShouldOpenVideoCallback(String studentName) {
        if (cb != null) {
            cb.requestStudentOpenCamera(studentName);
        }
    }

    public void avCaton(String uid, String recv, double tTime) {

    }

    public void statusLogCallback(String log) {
        CppStatusLogUtils.sendLog2Server(log);
    }


    //老师状态回调
    private void TeacherStatus(boolean status, byte[] uid) {
        if (cb != null) {
            try {
                // The teacher uid arrives as UTF-8 bytes and is decoded before forwarding together
                // with the online status flag.
                String result = new String(uid, "utf-8");
                cb.teacherStatus(status, result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    //视频录播的回调
    public void playEndCallBack() {
        if (cb != null) {
            cb.playEndCallBack();
        }
    }

    public void startTimestampCallBack(long timestamp) {
        if (cb != null) {
            cb.startTimestampCallBack(timestamp);
        }
    }

    public void durationCallBack(long duration) {
        if (cb != null) {
            cb.durationCallBack(duration);
        }
    }

    //聊天消息回调
    private void showChatMessageUserNamebyte(ArrayList<HashMap<String, byte[]>> texts, boolean issaveresult) {
        if (cb != null) {
            cb.showMessage(texts, issaveresult);
        }
    }

    private void clientBroadcast(HashMap<String, String> clientmap) {
        if (cb != null) {
            cb.clientBroadcast(clientmap);
        }
    }

    //using in C/C++
    public void clientOnLine(String userName, byte[] tid, int istchoer) {
        if (cb != null) {
            try {
                // Only the tid arrives as bytes; userName and the teacher flag are passed through
                // unchanged.
                String result = new String(tid, "utf-8");
                cb.clientOnline(userName, result, istchoer);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public void clientOffLine(String id) {
        if (cb != null) {
            cb.clientOffline(id);
        }
    }


    //设置回调
    public void setCallback(final DBCallback callback) {
        // Replaces the static listener for all callers; passing null silences every cb-based
        // forwarder.
        cb = callback;
    }

    public void setWebCallback(final WebCallback callback) {
        webCallback = callback;
    }

    public void setWebPlaybackCallback(final WebPlaybackCallback callback) {
        webPlaybackCallback = callback;
    }

    public void coursewareSeek(String seekInfo) {
        // Does nothing unless a playback web listener was registered through
        // setWebPlaybackCallback.
        if (webPlaybackCallback != null) {
            webPlaybackCallback.coursewareSeek(seekInfo);
        }
    }

    public void initClientStatusSet(String status) {
        if (webPlaybackCallback != null) {
            webPlaybackCallback.initClientStatusSet(status);
        }
    }


    /**
     * Admin listener consulted only by unregisteredFunCallBack, and only for notes matching
     * Constants.FUCFILTER.
     */
    public void setAdminCallback(final AdminCallback callback) {
        adminCallback = callback;
    }

    public void totalTimeCallBack(long totalTime) {
        if (cb != null) {
            cb.totalTimeCallBack(totalTime);
        }
    }

    public String getJoinRoomType() {
        return joinRoomType;
    }

    public void setJoinRoomType(String joinRoomType) {
        this.joinRoomType = joinRoomType;
    }

    //加载so
    static {
        try {
            // dbyAudioUtil loads before DBYSdk. Both share one try, so a failure on the first
            // skips the second. The error is logged and swallowed, so the class still initializes,
            // and native methods then throw UnsatisfiedLinkError when called.
            System.loadLibrary("dbyAudioUtil");
            System.loadLibrary("DBYSdk");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "static initializer: UnsatisfiedLinkError");
            e.printStackTrace();
        }
    }


    /**
     * Initialization-on-demand holder: the JVM creates the instance once, thread-safely, when
     * getInstance first touches this class. That is after DBYSDK's own static block has tried
     * loading the native libraries.
     */
    public static class SDKLoaderHolder {
        private static DBYSDK instance = new DBYSDK();

        private SDKLoaderHolder() {
        }
    }

    /**
     * Private so the holder's instance is the only one this class creates.
     */
    private DBYSDK() {
    }

    public static DBYSDK getInstance() {

        return SDKLoaderHolder.instance;

    }

    /*****************************************cpp func ***************************************/

    public native int onlineplaybackpause();

    /**
     * Declared without Java bodies; these resolve against the libraries loaded in the static
     * block, and the int results are whatever the native side returns.
     */
    public native int onlineplaybackplay();

    public native void setLogPath(String logPath, boolean isDebugModel);

    public native void publicLineCleanMsg();

    /**
     * Line coordinates travel as a flat float array, with isLocal passed as an int flag rather
     * than a boolean.
     */
    public native void publicDrawLineMsg(float[] dlineinfo, int isLocal);

    public native int raiseHand();


    public native void playBackSwitchToDev(int devId);

    public native void switchDomain(boolean isTestDomain);

    public native void setOnlinePlaylocalPath(String devInfo);

    public native void setUsingUdp(boolean tag);

    public native void setisHardCode(boolean tag);

    public native void setUsingOpensslPlayer(boolean tag);

    public native void sendReceivedVideoReq(boolean tag);

    public native void sendMicReq(boolean isReceivedReq);

    public native void switchProtocol(boolean isRtmp);

    public native void setUsingOpensslRecord(boolean tag);

    public native void switchToDev(int devId);

    public native void transformLocalVideo(byte[] buffer, int format, int width, int height, int angle);

    public native int initPartnerIdAndAppKey(String partnerId, String appKey);

    /**
     * One of several live-room entry points that differ by credential form: room code plus token
     * here, an auth string in startDBYByAuthInfo, a server address in startDBY, and a URL in
     * startDBYURL.
     */
    public native int startDBYCode(String roomCode, String token, int mode);

    public native int startDBYByAuthInfo(String authinfo, int mode);

    public native int startDBY(String serverAddress, String roomCode, String token, int userName, int publishUserNum);

    public native String getRoomId();

    public native String getUid();

    public native String getApiUid();

    public native String getCppVersion();

    public native long getBeginTime();

    public native long getEndTime();

    public native int sendanswerbroadcast(int uid);

    public native void sendMicRequest(boolean isrequest);

    public native int sendTextMsg(String msg);

    /**
     * Live-room shutdown counterpart of the startDBY family; playback sessions use stopDBYPB
     * instead.
     */
    public native int stopDBY();

    public native int sendMsgByJson(String name, String console);

    public native int sendBroadcastEvent(String name);

    public native String getOnlineUserInfo();

    public native void sendCamReq(boolean request);

    /**
     * Returns a plain Object, so callers must cast the result to whatever type the native side
     * builds.
     */
    public native Object getUserInfoByUid(String uid, int iscam);

    public native boolean requestCloseLocalAudioVideo(String uid);

    public native int sendStatusSet(String msg);

    public native int sendRetrieveStatus(String name);

    public native int pauseApi();

    public native int pausePBApi();

    public native int recoveryApi();

    public native int recoveryPBApi();

    public native int getRoleByUid(String uid, boolean byStatus);

    public native int startDBYURL(String calladdress, int timeout);

    public native void setVersion(String source, String verison);


    public native int setPlaySpeed(float speed);

    public native int getUserRole();

    public native int seekTo(int time);

    /**
     * Pushes raw captured audio; length tells the native side how many bytes of buf to read.
     */
    public native void recordAudioData(byte[] buf, int length);

    /**
     * The keyframe and mirror values are passed as ints, unlike recordH264VideoData, which takes a
     * boolean key-frame flag.
     */
    public native void recordVideoData(byte[] buf, int keyframe, int width, int height, int mMirror);

    public native void recordH264VideoData(byte[] data, int length, boolean isKeyFrame);


    /**
     * Playback start taking a server address, room code and token plus the encoder size (width,
     * height), bitrate (bps) and a timeout.
     */
    public native int startDBYPB(String serverAddress, String roomCode, String token, String calladdress, int publishUserNum,
                                 int width, int height, int bps, int timeout);


    public native int startDBYPBAuthInfo(String authinfo, int width, int height, int bps, String path, int timeout);

    /**
     * Unlike startDBYPBAuthInfo, whose path parameter is a String, the path parameter here is an
     * int.
     */
    public native int startDBYPBBYCode(String appkey, String token, String roomCode, int width, int height, int bps, int path, int timeout);

    public native int startDBYPBURL(String serverAddress, String calladdress, int width, int height, int bps, int timeout);

    /**
     * Ends a session begun by any startDBYPB variant.
     */
    public native int stopDBYPB();

    public native void sendBroadcast(String sendBroadcastInfo);

    public native void requestWebrtcAudioMicPermission(String uid, boolean isReal);

    @Deprecated
    public native void setPlayType(boolean isRealTime);

    /**
     * Passes a seek timeout count to the native side; no Java code here reads it back.
     */
    public native void setSeekTimeoutCount(int count);

    /***********************************cpp func**************************/

}
