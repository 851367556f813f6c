/*
 * Runs one client's session in a live classroom: it enters the room through the sdk by one of four
 * entry ways, relays sdk callbacks as LiveMessage codes, and hands them to the app's callbacks.
 * Calls into the sdk are queued with sendAsyThreadMessage and run in the inner AsyCalback on the
 * worker thread, which posts results back through sendMessage2Main so that handleMessage sees them
 * on the main handler. Camera and microphone capture run through VideoPublisher and
 * AudioPublisher, whose frame callbacks feed the sdk's record methods. Both threads share
 * roomInfoBean, raiseHandBean, canChat and RoomPolicyConfig.configMap. Callers set a
 * LiveMessageCallback, call start() on the UI thread, and call release() last.
 */
package com.lanberio.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.RaiseHandBean;
import com.lanberio.bean.WebrtcAudioBean;
import com.lanberio.callback.AnswerCallback;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.DBLocalVideoCallback;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.MicRequestCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.callback.ReconnectionCallback;
import com.lanberio.callback.VideoPositionChange;
import com.lanberio.callback.WebrtcMicCallback;
import com.lanberio.common.DBYHelper;
import com.lanberio.media.publisher.AudioPublisher;
import com.lanberio.media.publisher.VideoPublisher;
import com.lanberio.module.QuickClickControl;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.type.ClassRoomEventType;
import com.lanberio.type.EnterRoomType;
import com.lanberio.type.LiveMessage;
import com.lanberio.type.QuestionType;
import com.lanberio.type.RoleType;
import com.lanberio.type.StatusCode;
import com.lanberio.type.WebrtcBroadcastEventType;
import com.lanberio.util.BitmapUtils;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.JsonUtils;
import com.lanberio.util.LogMessageUtil;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PlayerUtils;
import com.lanberio.util.RoomPolicyConfig;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.log.LogUtils;
import com.lanberio.util.thread_check.UIThreadCheck;
import com.lanberio.util.webrtc_audio_json_create.JsonObjectCreate;
import com.lanberio.widget.JYVideoView;
import com.lanberio.widget.LivePlayerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the sdk's ClientCallback and as the frame and PCM sink of both publishers, so capture
 * data and room events all pass through this object.
 */
public class LivePlayer extends BasePlayer implements VideoPublisher.FrameCallback, AudioPublisher.AudioCallback, ClientCallback {

    /**
     * Teacher id from the last camera request, kept so that the reply sent later by
     * setUserCameraStatus is addressed to that teacher.
     */
    private String cameraTeacherId;
    /**
     * Raise-hand state shared by both threads. raiseHand creates it, JRAISEHAND records the server
     * answer and sets the state to -1, initRecordPcm sets it to 0, initVideoRecord sets it to 2,
     * and clientDownHand reads it.
     */
    private RaiseHandBean raiseHandBean;

    /**
     * 视频录制器
     */
    private VideoPublisher videoPublisher;
    /**
     * 音频录制器
     */
    private AudioPublisher audioPublisher;

    /**
     * Optional app listeners. Each one is checked for null before use, so any of them may be left
     * unset.
     */
    private MicRequestCallback micRequestCallback;
    private DBLocalVideoCallback dbLocalVideoCallback;
    private RaiseHandCallback raiseHandCallback;
    private WebrtcMicCallback webrtcMicCallback;

    private ReconnectionCallback reconnectcb;
    private AnswerCallback answerCallback;
    /**
     * Main app callback. start() throws without it, and disposeStatucode returns false without it.
     * lastRelease sets it back to null.
     */
    private LiveMessageCallback cb;
    private LivePlayerView mLivePlayerView;

    /**
     * Set by connection error, reconnect and network error codes, and cleared in startDBYSuccess,
     * so only an AUDIO_CONNECT_OK that follows a failure is reported as reconnectedSuccess.
     */
    private boolean isreconnect;
    /**
     * Set by stopApi so that release does not issue a second stopDBY.
     */
    private boolean isdostop;
    /**
     * Static, so the chat rate limit in sendMessage is shared by all LivePlayer instances in the
     * process. It is updated only when a message is actually queued.
     */
    private static long lastChatTime;
    /**
     * Cleared when the server revokes chat for this client. It blocks both sendMessage and raising
     * a hand.
     */
    private boolean canChat = true;
    /**
     * True while local video publishing has been started, and reset when releaseLocalVideo stops
     * it.
     */
    private boolean canOpenCamera = false;

    public VideoPositionChange videoPositionChange;
    /**
     * The view is bound to this player and registered as the view listener before init runs, and
     * init stores only the application context. A null view fails immediately with a
     * RuntimeException.
     */
    public LivePlayer(final Context context, final LivePlayerView livePlayerView) throws Exception {
        super(context);
        setLogType("TYPE_LIVE_PLAY : ");

        if (livePlayerView == null) {
            throw new RuntimeException("传入的LivePlayerView不能为空");
        }
        mLivePlayerView = livePlayerView;
        livePlayerView.setPlayer(this);
        setPlayerViewListener(mLivePlayerView);
        init(context.getApplicationContext());
        isSupportOpengles20 = CommonUtils.detectOpenGLES20(context);
    }

    /**
     * Runs on the worker every time START_VIDEO_CHECK_THREAD fires.
     */
    private void checkVideoStream() {
        doCheckVideoStream();
    }

    /**
     * Only teacher invites and kick-outs are handled. Other WebRTC broadcast tags end here without
     * effect.
     */
    private void dealWebRtcAudioRequest(String tag, String json, int webrtcType) {
        if ("TEACHER_INVITE".equals(tag)) {
            dealWebrtcMicReceivedInvite(tag, json, webrtcType);
        } else if ("TEACHER_KICK_OUT".equals(tag)) {
            dealWebrtcMicKickout(tag, json, webrtcType);
        }
    }

    /**
     * Acts only on kick-outs addressed to this user. For MIC_INVITE_END and KICK_OUT it first
     * revokes the WebRTC mic permission (MIC_AUDIO_UNREGISTER) and then sends a closing mic
     * request (MIC_AUDIO_REQUEST with arg1 1). TIME_OUT is only logged. The webrtcMicCallback is
     * told the reason for every kick-out that reaches the extra block, including unknown reasons.
     */
    private void dealWebrtcMicKickout(String tag, String json, int webrtcType) {
        WebrtcAudioBean object = JsonUtils.GsonToBean(json, WebrtcAudioBean.class);
        if (!isDealKickoutBroadCast(object)) {
            return;
        }
        if (object != null) {
            WebrtcAudioBean.Extra extra = object.extra;
            if (extra != null) {
                String kickOutReason = extra.kickOutReason;
                if ("TIME_OUT".equals(kickOutReason)) {
                    LogUtils.e(logType, "TEACHER_KICK_OUT");
                } else if ("MIC_INVITE_END".equals(kickOutReason)) {
                    LogUtils.e(logType, "KICKOUT_REASON_MIC_INVITE_END");
                    sendAsyThreadMessage(LiveMessage.MIC_AUDIO_UNREGISTER, 1, 0, null);
                    sendAsyThreadMessage(LiveMessage.MIC_AUDIO_REQUEST, 1, 0, null);
                } else if ("KICK_OUT".equals(kickOutReason)) {
                    LogUtils.e(logType, "KICKOUT_REASON_KICK_OUT");
                    sendAsyThreadMessage(LiveMessage.MIC_AUDIO_UNREGISTER, 1, 0, null);
                    sendAsyThreadMessage(LiveMessage.MIC_AUDIO_REQUEST, 1, 0, null);
                }
                if (webrtcMicCallback != null) {
                    webrtcMicCallback.kickOut(kickOutReason);
                }
            }
        }
    }

    /**
     * True only when the broadcast has an extra block whose toUid equals this user's uid.
     * Broadcasts meant for other students are dropped.
     */
    private boolean isDealKickoutBroadCast(WebrtcAudioBean webrtcAudioBean) {
        return webrtcAudioBean != null && webrtcAudioBean.extra != null
                && roomInfoBean.getUid().equals(webrtcAudioBean.extra.toUid);
    }

    /**
     * An invite with no bean, no extra or an empty toUid is ignored. A matching invite is posted
     * to the main handler under the what code looked up for its tag, with the raw JSON as the
     * message object.
     */
    private void dealWebrtcMicReceivedInvite(String tag, String json, int webrtcType) {
        WebrtcAudioBean webrtcAudioBean = JsonUtils.GsonToBean(json, WebrtcAudioBean.class);
        LogUtils.e(logType, "dealWebrtcMicReceivedInvite");
        if (webrtcAudioBean == null) {
            return;
        }
        WebrtcAudioBean.Extra extra = webrtcAudioBean.extra;
        if (extra == null) {
            return;
        }
        String toUid = extra.toUid;
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        if (toUid.equals(roomInfoBean.getUid())) {
            sendMessage2Main(webrtcType, 0, 0, json);
        }
    }

    /**
     * A handle whose last frame time is 20000 ms or more in the past is hidden. For example, a
     * last update at 10000 and a current time of 30000 give a gap of exactly 20000, so that handle
     * is hidden. Hiding resets its timestamp, so the same stalled handle is hidden again only
     * after another 20 s.
     */
    private void doCheckVideoStream() {
        if (videoHandleUpdatesMap != null) {
            Iterator<Integer> iterator = videoHandleUpdatesMap.keySet().iterator();
            long currentTime = System.currentTimeMillis();
            while (iterator.hasNext()) {
                int handle = iterator.next();
                // 超过 20 秒没有更新的视频视为已停止
                if (currentTime - videoHandleUpdatesMap.get(handle) >= 20000L) {
                    hideVideoPlayerByhandle(handle);
                }
            }
        }
    }

    /**
     * Teacher handles are checked first, then student handles, and only then the views bound per
     * handle. The GLSurfaceView visibility change is posted to mHandler because views must be
     * changed on the UI thread. The refreshed timestamp stops the next check pass from hiding the
     * same handle at once.
     */
    private void hideVideoPlayerByhandle(final int handle) {
        videoHandleUpdatesMap.put(handle, System.currentTimeMillis());
        if (teacherVideoMap.containsValue(handle)) {
            sendMessage2Main(LiveMessage.HIDE_VIDEO_FRAME, RoleType.ROLE_TYPE_TEACHER, 0, null);
            LogUtils.e(logType, "hideVideoPlayerByhandle teacher:" + handle);
        } else if (studentVideoMap.containsValue(handle)) {
            sendMessage2Main(LiveMessage.HIDE_VIDEO_FRAME, RoleType.ROLE_TYPE_STUDENT, 0, null);
            LogUtils.e(logType, "hideVideoPlayerByhandle student:" + handle);
        } else if (isUsedVideoViewBind()) {
            final GLSurfaceView glSurfaceView = getVideoGLFrameSurfaceByHandle(handle);
            videoFirstFrame.clear();
            if (glSurfaceView != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (glSurfaceView != null) {
                            glSurfaceView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the base init before marking the player as live.
     */
    private void init(Context context) {
        super.init();
        isLive = true;
        this.mContext = context;
    }

    private boolean isStarStudentAudioPushing() {
        if (audioPublisher != null) {
            return audioPublisher.isPushing();
        }
        return false;
    }

    /**
     * Teardown run by release. It stops both publishers and drops pending main-thread messages.
     * Setting mHandler to null turns any later sendMessage2Main into a no-op. It also destroys the
     * bound view and clears the shared image loader.
     */
    private void lastRelease() {
        BitmapUtils.cleanBitmap();
        if (videoPublisher != null) {
            videoPublisher.stopPublishVideo();
        }
        if (audioPublisher != null) {
            audioPublisher.stopPublishAudio();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (cb != null) {
            cb = null;
        }
        if (mLivePlayerView != null) {
            mLivePlayerView.destory();
            mLivePlayerView = null;
        }
        ImageLoader.getinstance().destoryImageLoader();
        Runtime.getRuntime().gc();
    }

    /**
     * Stops audio capture only. The publisher object is kept, so initRecordPcm can restart it.
     */
    private void releaseLocalAudio() {
        if (audioPublisher != null) {
            audioPublisher.stopPublishAudio();
        }
    }

    /**
     * canOpenCamera is reset only when a publisher exists to stop.
     */
    private void releaseLocalVideo() {
        if (videoPublisher != null) {
            canOpenCamera = false;
            videoPublisher.stopPublishVideo();
        }
    }

    /**
     * Fetches lessonUrl over HTTP and passes the response body to startDBYByAuthInfo as auth info.
     * START_DBY_RESULT is always posted: -1 on a request failure, an empty body or a null sdk, and
     * otherwise the sdk's result code.
     */
    private void requestAuthInfo(final String lessonUrl, final int timeout) {
        OkhttpUtils.getInstance().get(lessonUrl, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onFail(Exception e) {
                LogUtils.e(logType, "requestAuthInfo error:" + e.toString());
                getLogInfo("normal", "requestAuthInfo", "error:" + e.toString());
                sendMessage2Main(LiveMessage.START_DBY_RESULT, -1, 0, null);
            }

            @Override
            public void onSuccess(String result) {
                int isSuccess = -1;
                if (sdk != null) {
                    if (!TextUtils.isEmpty(result)) {
                        isSuccess = sdk.startDBYByAuthInfo(result, timeout);
                        getLogInfo("normal", "requestAuthInfo startDBYURL", "lessonUrl:" + lessonUrl, "timeout:" + timeout + ",result:" + isSuccess);
                        LogUtils.d(logType, "requestAuthInfo startDBYURL : lessonUrl:" + lessonUrl + ",timeout:" + timeout + ",result:" + isSuccess);
                    } else {
                        LogUtils.e(logType, "requestAuthInfo onSuccess result null");
                        getLogInfo("normal", "requestAuthInfo", "error: response null ");
                    }

                } else {
                    LogUtils.e(logType, "skd null");
                }
                sendMessage2Main(LiveMessage.START_DBY_RESULT, isSuccess, 0, null);
            }
        });
    }

    /**
     * Nothing is drawn in 1vN rooms or without an sdk. PlayerUtils.changeLine turns the point list
     * into one float array, and a null array means there is nothing to send.
     */
    private void sendDrawLine(ArrayList<DrawPointBean> lines) {
        if (roomInfoBean.isRoomType1vN()) {
            return;
        }
        if (sdk == null) {
            return;
        }
        float lineContent[] = PlayerUtils.changeLine(lines);
        if (lineContent == null) {
            return;
        }
        sdk.publicDrawLineMsg(lineContent, lineContent.length);
    }

    /**
     * Builds a Message from the pooled Message.obtain and posts it to the main handler. It
     * silently does nothing after lastRelease has set mHandler to null.
     */
    private void sendMessage2Main(int what, int arg1, int arg2, Object messageObj) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = messageObj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Timeout value passed to every sdk start call, on all four entry ways.
     */
    private int timeout = 5000;

    /**
     * Enters with the auth info stored in roomInfoBean and reports the sdk code as
     * START_DBY_RESULT.
     */
    private void startByAuthinfo() {
        final int isSuccess = sdk.startDBYByAuthInfo(roomInfoBean.getAuthInfo(), timeout);
        getLogInfo("normal", "startByAuthinfo result:" + isSuccess);
        sendMessage2Main(LiveMessage.START_DBY_RESULT, isSuccess, 0, null);
        LogUtils.d(logType, "startByAuthinfo : result:" + isSuccess);
    }

    /**
     * Enters with an invite code and nickname. The invite code is also passed to setJoinRoomType.
     */
    private void startByInviteCode() {
        String inviteCode = roomInfoBean.getInviteCode();
        String nickname = roomInfoBean.getNickname();
        int isSuccess = sdk.startDBYCode(inviteCode, nickname, timeout);
        sdk.setJoinRoomType(roomInfoBean.getInviteCode());
        getLogInfo("normal", "startDBYCode", "yaoqingCode:" + inviteCode, "nickname:" + nickname, "timeout:" + timeout + ",result:" + isSuccess);
        LogUtils.d(logType, "startDBYCode : inviteCode:" + inviteCode + ",nickname:" + nickname + ",result:" + isSuccess);
        sendMessage2Main(LiveMessage.START_DBY_RESULT, isSuccess, 0, null);
    }

    /**
     * Partner id and app key must be set before startDBY, which then enters by uid, nickname, room
     * id and role.
     */
    private void startByRoomid() {
        int isSuccess;
        sdk.initPartnerIdAndAppKey(roomInfoBean.getPartnerId(), roomInfoBean.getAppkey());
        isSuccess = sdk.startDBY(roomInfoBean.getUid(), roomInfoBean.getNickname(), roomInfoBean.getRoomId(), roomInfoBean.getRoleType(), timeout);
        getLogInfo("normal", "startDBY", "userId:" + roomInfoBean.getUid(), "nickname:" + roomInfoBean.getNickname(), "roomId:" + roomInfoBean.getRoomId(), "role:" + roomInfoBean.getRoleType(), "timeout:" + timeout + ",result:" + isSuccess);
        LogUtils.d(logType, "startDBY : userId:" + roomInfoBean.getUid() + ",nickname:" + roomInfoBean.getNickname() + ",roomId:" + roomInfoBean.getRoomId() + ",result:" + isSuccess);
        sendMessage2Main(LiveMessage.START_DBY_RESULT, isSuccess, 0, null);
    }

    /**
     * While true, URL entry fetches auth info over HTTP instead of handing the URL straight to
     * startDBYURL.
     */
    private boolean RequestHttp = true;

    /**
     * An illegal URL protocol is reported through statusCode and stops the entry. setJoinRoomType
     * runs on both branches, and on the HTTP branch it runs before the asynchronous request has
     * completed.
     */
    private void startByUrl() {
        if (!checkURLLegality(roomInfoBean.getEnterRoomUrl())) {
            statusCode(StatusCode.URL_PROTOCAL_UNLEGAL);
            return;
        }
        if (!RequestHttp) {
            int isSuccess;
            isSuccess = sdk.startDBYURL(roomInfoBean.getEnterRoomUrl(), timeout);
            getLogInfo("normal", "startDBYURL", "lessonUrl:" + roomInfoBean.getEnterRoomUrl(), "timeout:" + timeout + ",result:" + isSuccess);
            LogUtils.d(logType, "startDBYURL : lessonUrl:" + roomInfoBean.getEnterRoomUrl() + ",timeout:" + timeout + ",result:" + isSuccess);
            sendMessage2Main(LiveMessage.START_DBY_RESULT, isSuccess, 0, null);
        } else {
            requestAuthInfo(roomInfoBean.getEnterRoomUrl(), timeout);
        }
        sdk.setJoinRoomType(roomInfoBean.getEnterRoomUrl());
    }

    /**
     * Starts the check loop that reschedules itself on the worker. It is called from
     * initThreadHandle once the base threads exist.
     */
    private void startCheckVideoThread() {
        sendAsyThreadMessage(LiveMessage.START_VIDEO_CHECK_THREAD, 0, 0, null);
    }

    /**
     * The callback is registered before publishing starts, so that the first PCM frames already
     * reach onGetPcmFrame.
     */
    private void startPushLocalAudio() {
        if (audioPublisher != null) {
            audioPublisher.setAudioCallback(this);
            audioPublisher.startPublishAudio();
        }
    }

    /**
     * Expects videoPublisher to have been created by initVideoRecord, which queues this task only
     * after creating it.
     */
    private void startPushLocalVideo() {
        canOpenCamera = true;
        videoPublisher.setFrameCallback(this);
        videoPublisher.startPublishVideo();
    }

    /**
     * Runs on the worker. The transport, domain and protocol options are applied, and room policy
     * is reset to defaults, before the entry way is chosen. An entry way that matches no case
     * posts no START_DBY_RESULT.
     */
    private void startdby() {
        if (sdk == null) {
            getLogInfo("normal", "startdby", "startdby sdk null ");
            return;
        }
        sdk.setUsingUdp(false);
        sdk.switchDomain(DBYHelper.getInstance().isUsedDBNetDomain());
        sdk.switchProtocol(DBYHelper.getInstance().isUseHttpsProtocol());
        RoomPolicyConfig.setDefaultValue();
        switch (roomInfoBean.getEnterRoomWay()) {
            case EnterRoomType.ENTER_ROOM_INVITE_CODE:
                startByInviteCode();
                break;
            case EnterRoomType.ENTER_ROOM_URL:
                startByUrl();
                break;
            case EnterRoomType.ENTER_ROOM_AUTHINFO:
                startByAuthinfo();
                break;
            case EnterRoomType.ENTER_ROOM_ROOMID:
                startByRoomid();
                break;
        }
    }

    /**
     * Called by AudioPublisher when the microphone cannot be opened. handleMessage turns it into a
     * FAILMIC status.
     */
    @Override
    public void AudioOPenFail() {
        sendMessage2Main(LiveMessage.FAILE_MIC, 0, 0, null);
    }

    /**
     * Called by VideoPublisher when the camera cannot be opened. handleMessage turns it into a
     * FAILCAMERA status.
     */
    @Override
    public void cameraOpenFail() {
        sendMessage2Main(LiveMessage.FAILE_CAMERA, 0, 0, null);
    }

    /**
     * 是否允许客户端画线
     */
    public void canClientDraw(boolean isOpenDraw) {
        // Drawing permission is ignored in 1vN rooms.
        if (roomInfoBean.isRoomType1vN()) {
            return;
        }
        if (mLivePlayerView != null) {
            mLivePlayerView.getValsafenDrawView().canClientDraw(isOpenDraw);
        }
    }

    public void changePreview() {
        if (videoPublisher == null) {
            return;
        }
        if (!canOpenCamera) {

        }
    }

    /**
     * Resetting the online count means the next onlineUsers report is forwarded even if it equals
     * the old count.
     */
    @Override
    public void clear() {
        super.clear();
        currentOnlineStudentCount = 0;
        getLogInfo("normal", "clear");
    }

    /**
     * The map carries the event tag under "t" and its payload under "json". A classroom event is
     * forwarded with a parsed JSONObject, which stays null when the payload is empty or is not
     * valid JSON. A WebRTC event goes to dealWebRtcAudioRequest. A tag found in both tables is
     * treated as a classroom event, and a tag found in neither is dropped.
     */
    @Override
    public void clientBroadcast(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return;
        }
        String json = hashMap.get("json");
        String tag = hashMap.get("t");
        int msgWhat = -1;

        if (ClassRoomEventType.eventMap != null) {
            JSONObject jsonObject = null;
            if (ClassRoomEventType.eventMap.containsKey(tag)) {
                msgWhat = ClassRoomEventType.eventMap.get(tag).intValue();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(logType, "clientBroadcast : JSONException " + e);
                }
                sendMessage2Main(msgWhat, 0, 0, jsonObject);
            } else if (WebrtcBroadcastEventType.eventMap != null && WebrtcBroadcastEventType.eventMap.containsKey(tag)) {
                msgWhat = WebrtcBroadcastEventType.eventMap.get(tag).intValue();
                dealWebRtcAudioRequest(tag, json, msgWhat);
            }

        }
    }

    @Override
    public void clientCanChat(boolean agree) {
        canChat = agree;
    }

    @Override
    public void clientDownHand(String uid) {
        // A down-hand is ignored while the server has accepted this user's hand and the hand state
        // is no longer -1, that is after initRecordPcm set it to 0 or initVideoRecord set it to 2.
        // For example, right after JRAISEHAND the state is -1, so a down-hand for this uid still
        // reaches DOWNHAND. With no raiseHandBean the flag stays false.
        if (TextUtils.isEmpty(roomInfoBean.getUid())) {
            return;
        }
        boolean flag = false;
        if (raiseHandBean != null) {
            if (raiseHandBean.raiseHand2ServerResult) {
                if (raiseHandBean.raiseHandServer2ClientState == -1) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = false;
            }
        }
        if (flag) {
            return;
        }
        if (roomInfoBean.getUid().equals(uid)) {
            sendMessage2Main(LiveMessage.DOWNHAND, 0, 0, null);
        }
    }

    @Override
    public void clientOnline(String uid, String nickname, int role) {
        // Any user coming online, whoever it is, makes the worker resend this client's camera and
        // mic requests through JSENDONLINE.
        sendAsyThreadMessage(LiveMessage.JSENDONLINE, 0, 0, null);
    }

    /**
     * Uses the same two steps as a kick-out: revoke the WebRTC mic permission, then send a closing
     * mic request.
     */
    public void closeLocalAudio() {
        sendAsyThreadMessage(LiveMessage.MIC_AUDIO_UNREGISTER, 1, 0, null);
        sendAsyThreadMessage(LiveMessage.MIC_AUDIO_REQUEST, 1, 0, null);
    }

    /**
     * Returns -1 when throttled by QuickClickControl and 0 otherwise. The close request is queued
     * only while video or audio is being pushed, and the outcome arrives later as
     * CLOSE_AUDIO_VIDEO_RESULT.
     */
    public int closeLocalAudioVideo() {
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        if (isStarStudentVideoPushing() || isStarStudentAudioPushing()) {
            sendAsyThreadMessage(LiveMessage.CLOSE_AUDIO_VIDEO, 0, 0, null);
        }
        return 0;
    }

    @Override
    public void destoryVideoRecord() {
        sendAsyThreadMessage(LiveMessage.TASK_THRAD_DESTROY_PUSH_VIDEO, 0, 0, null);
        sendMessage2Main(LiveMessage.DESTROY_PUSH_VIDEO, 0, 0, null);
        getLogInfo("normal", "destoryVideoRecord");
    }

    @Override
    public void destroyRecordPcm() {
        sendAsyThreadMessage(LiveMessage.TASK_THRAD_DESTROY_PUSH_AUDIO, 0, 0, null);
        sendMessage2Main(LiveMessage.DESTROY_PUSH_AUDIO, 0, 0, null);
        getLogInfo("normal", "destroyRecordPcm");
    }

    @Override
    public void destroyVideoPlayer(int handle) {
        int closeVideoViewParam = 0;
        if (teacherVideoMap != null && teacherVideoMap.containsValue(handle)) {
            closeVideoViewParam = RoleType.ROLE_TYPE_TEACHER;
        }
        if (studentVideoMap != null && studentVideoMap.containsValue(handle)) {
            closeVideoViewParam = RoleType.ROLE_TYPE_STUDENT;
        }

        if (!isUsedVideoViewBind()) {
            sendMessage2Main(LiveMessage.HIDE_VIDEO_FRAME, closeVideoViewParam, 0, null);
        }
        super.destroyVideoPlayer(handle);
    }

    @Override
    public boolean disposeStatucode(int code) {
        if (cb == null) {
            return false;
        }
        switch (code) {
            case StatusCode.ALL_OK:
                LogUtils.d(logType, "enter room success ");
                break;
            case StatusCode.AUDIO_CONNECT_OK:
                if (reconnectcb != null && isreconnect) {
                    reconnectcb.reconnectedSuccess();
                }
                LogUtils.d(logType, "AUDIO_CONNECT_OK ");
                break;
            case StatusCode.AUDIO_CONNECT_ERR:
                isreconnect = true;
                if (reconnectcb != null) {
                    reconnectcb.reconnectError();
                }
                LogUtils.d(logType, "AUDIO_CONNECT_ERRs ");
                break;
            case StatusCode.AUDIO_RECONNECT:
                isreconnect = true;
                if (reconnectcb != null) {
                    reconnectcb.reconnecting();
                }
                LogUtils.d(logType, "AUDIO_RECONNECT ");
                break;
            case StatusCode.NET_ERROR:
                isreconnect = true;
                if (reconnectcb != null) {
                    reconnectcb.netIsPoor();
                }
                LogUtils.d(logType, "NET_ERROR ");
                break;
            case StatusCode.NET_OK:
                if (reconnectcb != null) {
                    reconnectcb.netIsFine();
                }
                LogUtils.d(logType, "NET_OK ");
                break;
            case StatusCode.AUTH_CAN_WATCH_PLAYBACK:
                cb.connectFail("课程已结束");
                LogUtils.d(logType, "课程已结束");
                break;
            case StatusCode.AUTH_NOT_BEGIN:
                cb.connectFail("课程未开始");
                LogUtils.d(logType, "课程未开始");
                break;
        }
        return super.disposeStatucode(code);
    }

    /**
     * 前/后置
     */
    public void exchangeCamera(int currentFacingStatus) {
        // Switching cameras is ignored in 1vN rooms and without a video publisher.
        if (roomInfoBean.isRoomType1vN()) {
            return;
        }
        if (videoPublisher != null) {
            videoPublisher.exchangeCamera(currentFacingStatus);
        }
    }

    @Override
    public BaseAsyCalback getAsycallback() {
        return new AsyCalback();
    }

    public LivePlayerView getLivePlayerView() {
        return mLivePlayerView;
    }

    public int getPreViewHeight() {
        // Reads the publisher's static capture size, which is also the size passed to the sdk in
        // onPreviewFrame.
        return VideoPublisher.CURRENT_HEIGHT;
    }

    public int getPreViewWidth() {
        return VideoPublisher.CURRENT_WIDTH;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        super.handleMessage(msg);
        String tag;
        switch (msg.what) {
            case LiveMessage.TEACHER_STATUS:
                if (cb != null) {
                    // arg1 of 1 means online. Any other value is reported as offline.
                    tag = msg.arg1 == 1 ? "老师上线了" : "老师下线了";
                    cb.statusCode(msg.arg1 == 1 ? StatusCode.TEACHER_ONLINE : StatusCode.TEACHER_OFFLINE, tag);
                }
                break;
            case LiveMessage.ONLINE_USER_COUNT:
                if (cb != null) {
                    cb.onlineUserCount(msg.arg1);
                }
                break;
            case LiveMessage.CHAT_RATE_FREQ:
                if (cb != null) {
                    cb.statusCode(StatusCode.SEND_MESSAGE_FREQ, "");
                }
                break;
            case LiveMessage.VIDEO_FRAME:
                videoFirstFrame.clear();
                if (videoCallback != null) {
                    videoCallback.showvideo(msg.arg1);
                }
                break;
            case LiveMessage.HIDE_VIDEO_FRAME:
                videoFirstFrame.clear();
                if (videoCallback != null) {
                    videoCallback.hidenVideo(msg.arg1);
                }
                break;
            case LiveMessage.ALL_MEMBER_CHAT_DENY:
                if (cb != null) {
                    cb.statusCode(StatusCode.ALL_MEMBER_CHAT_DENY, "全员禁言");
                }
                break;
            case LiveMessage.VOTE_START: {
                // Each new vote resets the running tally that the VOTE messages merge into.
                voteResult = new JSONObject();
                int questionType = ((JSONObject) msg.obj).optInt("qt");
                if (cb != null) {
                    cb.voteStart(QuestionType.questionMap.get(questionType).intValue());
                }
                break;
            }
            case LiveMessage.VOTE_END:
                if (cb != null) {
                    cb.voteEnd();
                }
                break;
            case LiveMessage.VOTE_CLOSE:
                if (cb != null) {
                    cb.voteClose();
                }
                break;
            case LiveMessage.VOTE: {
                // processVoteInfo merges this update into voteResult, and the merged result is
                // what the callback receives.
                JSONObject voteInfo = PlayerUtils.processVoteInfo((JSONObject) msg.obj, voteResult);
                if (cb != null) {
                    cb.voteInfo(voteInfo);
                }
                break;
            }
            case LiveMessage.INIT_PUSH_VIDEO: //录制视频
                if (dbLocalVideoCallback != null) {
                    dbLocalVideoCallback.showLocalVideo();
                }
                break;
            case LiveMessage.DESTROY_PUSH_VIDEO:
                if (videoPublisher != null) {
                    if (dbLocalVideoCallback != null) {
                        dbLocalVideoCallback.closeLocalVideo();
                    }
                    if (renderer_local_video != null) {
                        renderer_local_video.release();
                    }
                }
                break;
            case LiveMessage.INIT_PUSH_AUDIO:
                if (micRequestCallback != null) {
                    micRequestCallback.startSendMic();
                }
                break;
            case LiveMessage.DESTROY_PUSH_AUDIO:
                if (micRequestCallback != null) {
                    micRequestCallback.closeMic();
                }
                break;
            case LiveMessage.STOPDBY_RESULT: {
                if (cb != null) {
                    StringBuilder builder = new StringBuilder("");
                    builder.append(msg.arg1);
                    cb.statusCode(StatusCode.STOPSUCCESS, builder.toString());
                }
                break;
            }
            case LiveMessage.REQUEST_STUDENT_CAMERA:
                if (raiseHandCallback != null) {
                    raiseHandCallback.requestCamera();
                }
                break;
            case LiveMessage.TEACHERONLINE:
                if (cb != null) {
                    cb.teacherOnline();
                }
                break;
            case LiveMessage.RAISEHANDRESULT: {
                // A result of 1 means success and 0 means failure. Anything else, including the -1
                // that JRAISEHAND posts when policy or a chat ban forbids raising a hand, is
                // reported as banHand.
                int result = msg.arg1;
                if (raiseHandCallback != null) {
                    if (result == 1) {
                        raiseHandCallback.handSuccess();
                    } else if (result == 0) {
                        raiseHandCallback.handFail();
                    } else {
                        raiseHandCallback.banHand();
                    }
                }
                break;
            }
            case LiveMessage.DOWNHAND:
                if (raiseHandCallback != null) {
                    raiseHandCallback.downHand();
                }
                break;
            case LiveMessage.ANSWERCODE: {
                // An sdk answer code of 1 means success. Every other code is reported as
                // answerFial.
                int aresult = msg.arg1;
                if (answerCallback != null) {
                    if (aresult == 1) {
                        answerCallback.answerSuccess();
                    } else {
                        answerCallback.answerFial();
                    }
                }
                break;
            }
            case LiveMessage.SENDMESSAGES: { //聊天
                // Before URL decoding, every % not followed by two hex digits becomes %25 and
                // every + becomes %2B, so those characters survive literally. For example, "50%+x"
                // becomes "50%25%2Bx" and decodes back to "50%+x". Only a send code of 0 echoes
                // the message, attributed to this user and shown as a student when the role is 0.
                // It goes to the chat list if chatMsgRefreshCallback is set, and to cb otherwise.
                String jsonmsgstr = (String) msg.obj;
                try {
                    int sendResult = msg.arg1;
                    jsonmsgstr = jsonmsgstr.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                    String decodejsonmsg = URLDecoder.decode(jsonmsgstr, "UTF-8");
                    if (chatMsgRefreshCallback != null) {
                        if (sendResult == 0) {
                            ArrayList<ChatBean> chatbeans = new ArrayList<>();
                            chatbeans.add(new ChatBean(roomInfoBean.getNickname(), roomInfoBean.getRoleType() != 0 ? roomInfoBean.getRoleType() : RoleType.ROLE_TYPE_STUDENT, decodejsonmsg, System.currentTimeMillis(), true));
                            updateAllChatMsg(chatbeans);
                            notifyChatMsg2UI();
                        }
                    } else if (cb != null) {
                        if (sendResult == 0) {
                            ChatBean chatbean = new ChatBean(roomInfoBean.getNickname(), roomInfoBean.getRoleType() != 0 ? roomInfoBean.getRoleType() : RoleType.ROLE_TYPE_STUDENT, decodejsonmsg, System.currentTimeMillis(), true);
                            cb.handleContent(chatbean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(logType, " LiveMessage.SENDMESSAGES UnsupportedEncodingException :" + e);
                }
                break;
            }
            case LiveMessage.FAILE_CAMERA:
                if (cb != null) {
                    cb.statusCode(StatusCode.FAILCAMERA, "摄像头打开失败，请检查是否开启摄像头权限");
                }
                break;
            case LiveMessage.FAILE_MIC:
                if (cb != null) {
                    cb.statusCode(StatusCode.FAILMIC, "麦克风打开失败，请检查是否开启录音权限");
                }
                break;
            case LiveMessage.TEACHER_HANDED_FINISH_CLASS:
                if (cb != null) {
                    cb.statusCode(StatusCode.TEACHER_HANDED_FINISH_CLASS, "老师主动下课");
                }
                break;
            case LiveMessage.BROADCAST_TEACHER_INVITE:
                if (webrtcMicCallback != null) {
                    webrtcMicCallback.receiveMicInvite();
                }
                break;
            case LiveMessage.MEMBER_CHAT_DENY:
                if (cb != null) {
                    cb.statusCode(StatusCode.MEMBER_CHAT_DENY, "你被老师禁言了");
                }
                break;
            case LiveMessage.CLOSE_AUDIO_VIDEO_RESULT: {
                // arg1 is 0 when the sdk accepted the close request and 1 otherwise. It reaches
                // the app as a string.
                StringBuilder streamEventMsg = new StringBuilder();
                streamEventMsg.append(msg.arg1);
                if (cb != null) {
                    cb.statusCode(StatusCode.CLOSE_AUDIO_VIDEO_RESULT, streamEventMsg.toString());
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public String initRecordPcm() {
        if (audioPublisher == null) {
            audioPublisher = new AudioPublisher();
        }
        if (raiseHandBean != null) {
            raiseHandBean.raiseHandServer2ClientState = 0;
        }
        sendAsyThreadMessage(LiveMessage.TASK_THREAD_INIT_PUSH_AUDIO, 0, 0, null);
        sendMessage2Main(LiveMessage.INIT_PUSH_AUDIO, 0, 0, null);
        getLogInfo("normal", "initRecordPcm");
        return roomInfoBean.getUid();
    }

    @Override
    public void initRoomActivityPolicy(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return;
        }
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = hashMap.get(key);
            if ("announceContent".equals(key)) {
                if (cb != null) {
                    cb.handleAnnounceMessage(value);
                }
            } else if ("videoPosition".equals(key)) {
                if (videoPositionChange != null) {
                    try {
                        videoPositionChange.videoPositionChange(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                RoomPolicyConfig.configMap.put(key, value);
            }
            if ("denyOnlineNumber".equals(key) && value.equals("true")) {
                sendMessage2Main(LiveMessage.HIDE_ONLINE_USER_COUNT, 0, 0, null);
            }
        }
    }

    @Override
    public void initThreadHandle() {
        super.initThreadHandle();
        startCheckVideoThread();
    }

    @Override
    public String initVideoRecord() {

        if (videoPublisher == null) {
            videoPublisher = new VideoPublisher(mContext);
        }
        if (raiseHandBean != null) {
            raiseHandBean.raiseHandServer2ClientState = 2;
        }
        sendAsyThreadMessage(LiveMessage.TASK_THRAD_INIT_PUSH_VIDEO, 0, 0, null);
        sendMessage2Main(LiveMessage.INIT_PUSH_VIDEO, 0, 0, null);
        getLogInfo("normal", "initVideoRecord");
        return roomInfoBean.getUid();
    }

    public void isLand(boolean isLand) {
        if (videoPublisher != null) {
            videoPublisher.isLand(isLand);
        }
    }

    public boolean isStarStudentVideoPushing() {
        if (videoPublisher != null) {
            return videoPublisher.isPushing();
        }
        return false;
    }

    /**
     * Last online count forwarded to the app, used to drop repeated reports.
     */
    private int currentOnlineStudentCount = 0;

    @Override
    public void onGetPcmFrame(byte[] data, int size) {
        if (sdk != null) {
            sdk.recordAudioData(data, size);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, int cameraId, int cameraOrientation) {
        if (sdk == null) {
            return;
        }
        sdk.transformLocalVideo(data, cameraId, VideoPublisher.CURRENT_WIDTH, VideoPublisher.CURRENT_HEIGHT, cameraOrientation);
        sdk.recordVideoData(data, cameraId, VideoPublisher.CURRENT_WIDTH, VideoPublisher.CURRENT_HEIGHT, cameraOrientation);
    }

    @Override
    public void onlineUsers(int count) {
        String denyOnlineNumber = RoomPolicyConfig.configMap.get("denyOnlineNumber");
        if (denyOnlineNumber == null || denyOnlineNumber.equals("false")) {
            if (currentOnlineStudentCount != count) {
                currentOnlineStudentCount = count;
                sendMessage2Main(LiveMessage.ONLINE_USER_COUNT, count, count, null);
            }
        }
    }

    /**
     * Returns -1 when throttled. Otherwise it queues sendReceivedVideoReq with arg1 1 for open and
     * 0 for close.
     */
    public int openVideoRec(boolean isOpen) {
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        sendAsyThreadMessage(LiveMessage.OPEN_VIDEO_REC, isOpen ? 1 : 0, 0, null);
        return 0;
    }

    @Override
    public void pause() {
        super.pause();
        sendAsyThreadMessage(LiveMessage.JPAUSE, 0, 0, null);
        getLogInfo("normal", "pause");
        LogMessageUtil.getRoomInfo(roomInfoBean.getRoomId(), roomInfoBean.getUid(), logMessageBeanList);
    }

    @Override
    public void publicDrawLineMsg(ArrayList<DrawPointBean> lineDatas) {
        sendAsyThreadMessage(LiveMessage.JSENDDRAWLINEMESSAGE, 0, 0, lineDatas);
    }

    /**
     * Returns -1 when throttled, -2 when the role is not student, and 0 when the request has been
     * queued. The role check is skipped when roomInfoBean is null. The actual result arrives later
     * as RAISEHANDRESULT.
     */
    public int raiseHand() {
        if (QuickClickControl.isForbiddenRaiseHandTrigerSDK()) {
            return -1;
        }
        if (roomInfoBean != null) {
            if (roomInfoBean.getRoleType() != RoleType.ROLE_TYPE_STUDENT) {
                return -2;
            }
        }
        if (raiseHandBean == null) {
            raiseHandBean = new RaiseHandBean();
        }
        sendAsyThreadMessage(LiveMessage.JRAISEHAND, 0, 0, null);
        return 0;
    }

    /**
     * An arg1 of 0 accepts the teacher's mic invite.
     */
    public void receiveMicInvite() {
        sendAsyThreadMessage(LiveMessage.STUDENT_ACCEPT, 0, 0, null);
    }

    @Override
    public void recovery() {
        super.recovery();
        sendAsyThreadMessage(LiveMessage.JRECOVY, 0, 0, null);
        getLogInfo("normal", "recovery");
    }

    /**
     * An arg1 of 1 refuses the invite.
     */
    public void refuseMicInvite() {
        sendAsyThreadMessage(LiveMessage.STUDENT_ACCEPT, 1, 0, null);
    }

    @Override
    public void release() {
        super.release();
        lastRelease();
        if (sdk != null) {
            sdk.setCallback(null);
            if (!isdostop) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        sdk.stopDBY();
                    }
                });
            }
        }
    }

    @Override
    public void requestStudentOpenCamera(String teacherId) {
        this.cameraTeacherId = teacherId;
        sendMessage2Main(LiveMessage.REQUEST_STUDENT_CAMERA, 0, 0, null);
    }

    public int sendMessage(String message) {
        // Return codes: -1 for an empty message, -2 when all members are muted, -3 when this user
        // is muted, -4 when sent too soon, -5 when longer than 256 characters, and 0 when queued.
        // The interval comes from sendChatRate in seconds and defaults to 1. For example, a rate
        // of "3" gives 3000 ms, so a message sent 2500 ms after the last one returns -4. The
        // length check comes after the rate check, so a rejected long message does not reset the
        // timer.
        if (TextUtils.isEmpty(message)) {
            return -1;
        } else {
            String denyPublicChat = RoomPolicyConfig.configMap.get("denyPublicChat");
            if (!TextUtils.isEmpty(denyPublicChat) && "true".equals(denyPublicChat)) {
                sendMessage2Main(LiveMessage.ALL_MEMBER_CHAT_DENY, 0, 0, null);
                return -2;
            }

            if (!canChat) {
                sendMessage2Main(LiveMessage.MEMBER_CHAT_DENY, 0, 0, null);
                return -3;
            } else {
                long sendTime = System.currentTimeMillis();
                String chatDelayStr = RoomPolicyConfig.configMap.get("sendChatRate");
                int chatDelay = chatDelayStr == null ? 1 : Integer.parseInt(chatDelayStr);
                if ((sendTime - lastChatTime) < chatDelay * 1000) {
                    Message msg = Message.obtain();
                    msg.what = LiveMessage.CHAT_RATE_FREQ;
                    mHandler.sendMessage(msg);

                    return -4;
                } else {
                    if (message.length() > 256)
                        return -5;
                    sendAsyThreadMessage(LiveMessage.SENDTEXTMESSAGE, 0, 0, message);
                    lastChatTime = sendTime;
                    return 0;
                }
            }
        }
    }

    public void sendMicReq(boolean sendMicReq) {
        // A value of true is sent as arg1 1, which the worker turns back into sendMicReq(true).
        sendAsyThreadMessage(LiveMessage.JSENDMICREQ, sendMicReq ? 1 : 0, 0, null);
    }

    public void setAnswerCallback(AnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    @Deprecated
    public void setAuth(String authId, String appkey) {
        if (roomInfoBean == null) {
            this.roomInfoBean = new RoomInfoBean.RoomInfoTypeRoomid(null, true, authId, appkey, null, 2, null).generateRoomInfoBean();
        }else {
            roomInfoBean.setPartnerId(authId);
            roomInfoBean.setAppkey(appkey);
        }
        LogUtils.d(logType, "pid : " + authId);
    }

    public void setDbLocalVideoCallback(DBLocalVideoCallback dbLocalVideoCallback) {
        this.dbLocalVideoCallback = dbLocalVideoCallback;
    }

    public void setLiveMessageCallback(LiveMessageCallback callback) {
        // The callback is also given to the base player, so base events reach the same listener.
        this.cb = callback;
        setBasecallback(callback);
    }

    public void setLivePlayerView(LivePlayerView livePlayerView) {
        // Rebinds the player to another view, in the same way as the constructor.
        this.mLivePlayerView = livePlayerView;
        livePlayerView.setPlayer(this);
        setPlayerViewListener(livePlayerView);
    }

    @Override
    public void setMicAuditReqCallback(boolean isMureReq, int currentPersons) {
        LogUtils.e(logType, "setMicAuditReqCallback:" + isMureReq + ",currentPersons:" + currentPersons);
        int limitNum = 0;
        if (RoomPolicyConfig.configMap != null) {
            try {
                limitNum = Integer.parseInt(RoomPolicyConfig.configMap.get("studentOnAirLimit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                limitNum = -1;
            }
        }
        if (isMureReq &&
                currentPersons < limitNum) {
            LogUtils.e(logType, "已经同意举手");
            sendAsyThreadMessage(LiveMessage.MIC_AUDIO_REQUEST, 0, 1, null);
        } else {
            LogUtils.e(logType, "已经同意举手但超过上麦人数限制，所以不处理");
        }
    }

    public void setMicRequestCallback(MicRequestCallback micRequestCallback) {
        this.micRequestCallback = micRequestCallback;
    }

    @Deprecated
    public void setPlayInfo(String url, String nickname, boolean isOne2More) {
        this.roomInfoBean = new RoomInfoBean.RoomInfoTypeURL(nickname, isOne2More, url).generateRoomInfoBean();
        LogUtils.d(logType, "url : " + url + ",nickname:" + nickname);
    }

    public void setRaiseHandCallback(RaiseHandCallback raiseHandCallback) {
        this.raiseHandCallback = raiseHandCallback;
    }

    public void setReconnectionCallback(ReconnectionCallback reconnectcb) {
        this.reconnectcb = reconnectcb;
    }

    public int setUserCameraStatus(int canOpenCamera) {
        // The parameter shadows the boolean field of the same name, so the field stays untouched.
        // OPEN_CAMERA_OK maps to 0, USER_REFUSE to 100 and any other status to 200, and that code
        // is sent to the teacher saved by requestStudentOpenCamera.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        canOpenCamera = canOpenCamera == StatusCode.OPEN_CAMERA_OK ? 0 : (canOpenCamera == StatusCode.USER_REFUSE ? 100 : 200);
        sendAsyThreadMessage(LiveMessage.OPEN_MY_CAMERA, canOpenCamera, 0, null);
        return 0;
    }

    public void setVideoPositionChange(VideoPositionChange videoPositionChange) {
        this.videoPositionChange = videoPositionChange;
    }
    @Deprecated
    public void setVideoView(JYVideoView teacherVideo, JYVideoView studentVideo) {
        mLivePlayerView.setVideoView(teacherVideo, studentVideo);
    }

    public void setWeaterMarkText(String text, int position) {
        // The watermark is drawn by the view's draw layer. Nothing happens without a view.
        if (mLivePlayerView != null) {
            mLivePlayerView.getValsafenDrawView().setWatermarkContent(text, position);
        }
    }

    public void setWebrtcMicCallback(WebrtcMicCallback webrtcMicCallback) {
        this.webrtcMicCallback = webrtcMicCallback;
    }

    public void start() throws Exception {
        // Preconditions: a LiveMessageCallback must be set and the call must be on the UI thread.
        // Without a network connection the app is told so and no entry is queued. Otherwise
        // loading is signalled and entry proceeds on the worker.
        if (cb == null) {
            throw new RuntimeException("LiveMessageCallback=null");
        }
        if (!UIThreadCheck.isMainThread()) {
            throw new Exception("call this method on uithread");
        }
        if (!ConnectUtils.CheckNetWork(mContext)) {
            cb.networkNotConnected();
        } else {
            cb.loading();
            sendAsyThreadMessage(LiveMessage.JSTARTDBY, 0, 0, null);
        }
    }

    @Override
    public void startDBYSuccess() {
        isreconnect = false;
        if (chatModule != null) {
            chatModule.clear();
        }
        if (sdk != null) {
            initAnalysisCollectUtils();
            if (mAnalysisCollectUtils != null) {
                mAnalysisCollectUtils.start();
            }
            roomInfoBean.setRoleType(sdk.getUserRole());
        }
    }

    public int stopApi() {
        // Returns -1 when throttled. arg1 0 makes the worker post STOPDBY_RESULT. Setting isdostop
        // keeps release from stopping the sdk again.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        sendAsyThreadMessage(LiveMessage.JSTOPDBY, 0, 0, null);
        isdostop = true;
        return 0;
    }

    public void switchToDev(int servertype) {
        if (sdk != null) {
            sdk.switchToDev(servertype);
        }
    }

    @Override
    public void teacherStatus(boolean isOnline, String uid) {
        sendMessage2Main(LiveMessage.TEACHER_STATUS, isOnline ? 1 : 0, 0, uid);
    }

    public void vote(int type) {
        // Nothing is queued without an sdk. The answer result comes back as ANSWERCODE.
        if (sdk != null) {
            sendAsyThreadMessage(LiveMessage.VOTEMESSAGE, type, 0, null);
        }
    }

    @Deprecated
    public void setPlayInfo(String inviteCode, String nickname, boolean isOne2More, LiveMessageCallback callback) {
        this.cb = callback;
        this.roomInfoBean = new RoomInfoBean.RoomInfoTypeInviteCode(nickname, isOne2More, inviteCode).generateRoomInfoBean();
        setBasecallback(this.cb);
        LogUtils.d(logType, "code : " + inviteCode + ",nickname:" + nickname);
    }

    public int stopApi(boolean isLeave) {
        // A leave (isLeave true) sends arg1 0, so the stop result is reported to the app. A
        // non-leave stop is silent.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        sendAsyThreadMessage(LiveMessage.JSTOPDBY, !isLeave ? 1 : 0, 0, null);
        isdostop = true;
        return 0;
    }

    @Deprecated
    public void setPlayInfo(String authInfo, String nickname) {
        this.roomInfoBean = new RoomInfoBean.RoomInfoTypeAuthinfo(nickname, isOne2More, authInfo).generateRoomInfoBean();
    }

    @Deprecated
    public void setPlayInfo(String uid, String roomId, String nickname, int role, boolean isOne2More, LiveMessageCallback callback) {
        this.cb = callback;
        if (roomInfoBean == null) {
            this.roomInfoBean = new RoomInfoBean.RoomInfoTypeRoomid(nickname, isOne2More, null, null, roomId, role, uid).generateRoomInfoBean();
        } else {
            roomInfoBean.setNickname(nickname);
            roomInfoBean.setRoomType1vN(isOne2More);
            roomInfoBean.setRoomId(roomId);
            roomInfoBean.setRoleType(role);
            roomInfoBean.setUid(uid);
        }
        setBasecallback(callback);
    }

    @Deprecated
    public void setPushVideoType(boolean isPushVideo) {
    }

    @Deprecated
    public void setSurfaceView(SurfaceView surfaceView) {
    }

    /**
     * Running vote tally: VOTE_START resets it and each VOTE merges into it.
     */
    private JSONObject voteResult;

    /**
     * Worker-side handler for every sdk call queued by sendAsyThreadMessage. Every message is
     * dropped while sdk is null, including the video check, which then stops rescheduling itself.
     * It always returns false.
     */
    public class AsyCalback extends BaseAsyCalback {

        public AsyCalback() {
            super();
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (sdk == null) {
                return false;
            }
            switch (msg.what) {
                case LiveMessage.START_VIDEO_CHECK_THREAD:
                    // Reschedules itself every 2000 ms, so a stalled video is hidden between 20
                    // and about 22 seconds after its last frame.
                    checkVideoStream();
                    sendAsyThreadMessageDelay(LiveMessage.START_VIDEO_CHECK_THREAD, 0, 0, null, 2000);
                    break;
                case LiveMessage.STUDENT_ACCEPT:
                    // arg1 0 accepts and anything else refuses. Both send a broadcast naming this
                    // user, and only an acceptance also asks for the WebRTC mic permission.
                    boolean result = msg.arg1 == 0;
                    LogUtils.e(logType, "STUDENT_ACCEPT:" + result);

                    sdk.sendBroadcast(result ? JsonObjectCreate.getStudentAcceptJson(roomInfoBean.getNickname()) : JsonObjectCreate.getStudentRefuseJson(roomInfoBean.getNickname()));
                    if (result) {
                        LogUtils.e(logType, "requestWebrtcAudioMicPermission:" + true);
                        sdk.requestWebrtcAudioMicPermission(roomInfoBean.getUid(), true);
                    }
                    break;
                case LiveMessage.VOTEMESSAGE: {
                    int code = sdk.sendanswerbroadcast(msg.arg1);
                    sendMessage2Main(LiveMessage.ANSWERCODE, code, 0, null);
                    break;
                }
                case LiveMessage.JSENDDRAWLINEMESSAGE: {
                    sendDrawLine((ArrayList<DrawPointBean>) msg.obj);
                    break;
                }
                case LiveMessage.SENDTEXTMESSAGE: {
                    String chat = (String) msg.obj;
                    int code = sdk.sendTextMsg(chat);
                    sendMessage2Main(LiveMessage.SENDMESSAGES, code, 0, chat);
                    break;
                }
                case LiveMessage.JRAISEHAND: {
                    // A policy deny or a chat ban reports -1 without calling the sdk. Otherwise
                    // the sdk result is recorded: the hand state goes back to -1, and a down-hand
                    // for this uid is scheduled after 15000 ms.
                    String denyRaiseHandPolicy = RoomPolicyConfig.configMap.get("denyRaiseHand");
                    if ((denyRaiseHandPolicy != null && denyRaiseHandPolicy.equals("true")) || !canChat) {
                        sendMessage2Main(LiveMessage.RAISEHANDRESULT, -1, 0, null);
                        return false;
                    }
                    int code = sdk.raiseHand();

                    if (raiseHandBean != null) {
                        raiseHandBean.raiseHand2ServerResult = code == 1;
                        raiseHandBean.raiseHandUid = roomInfoBean.getUid();
                        raiseHandBean.raiseHandServer2ClientState = -1;
                    }
                    sendMessage2Main(LiveMessage.RAISEHANDRESULT, code, 0, null);
                    sendAsyThreadMessageDelay(LiveMessage.CLEAN_HAND_LIST, 0, 0, null, 15000);
                    break;
                }
                case LiveMessage.JSTARTDBY: {
                    startdby();
                    break;
                }
                case LiveMessage.JSTOPDBY: {   //第一个参数  是否是主动退出课堂
                    // The sdk is stopped first, then analytics and all pending HTTP requests. Only
                    // arg1 0 reports the result to the app.
                    int code = sdk.stopDBY();
                    if (mAnalysisCollectUtils != null) {
                        mAnalysisCollectUtils.stop();
                    }
                    OkhttpUtils.getInstance().closeAllRequest();
                    if (msg.arg1 == 0) {
                        sendMessage2Main(LiveMessage.STOPDBY_RESULT, code, 0, null);
                    }
                    LogUtils.e(logType, "stopResult：" + code + ",msg.arg1 is leave:" + (msg.arg1 == 0));
                    break;
                }
                case LiveMessage.JSENDMICREQ: {
                    sdk.sendMicReq(msg.arg1 == 1);
                    break;
                }
                case LiveMessage.OPEN_MY_CAMERA: {
                    // arg1 carries the 0, 100 or 200 code chosen in setUserCameraStatus.
                    String sendCameraJson = PlayerUtils.setSendMyCameraJson(cameraTeacherId, msg.arg1);
                    sdk.sendMsgByJson(Constants.STUDENT_OPEN_CAMERA, sendCameraJson);
                    break;
                }
                case LiveMessage.CLEAN_HAND_LIST: {
                    // Sent 15 s after each raise-hand attempt to lower this user's hand on the
                    // server.
                    String downHandJson = PlayerUtils.getDownHandStr(roomInfoBean.getUid());
                    sdk.sendMsgByJson(Constants.DOWNHAND, downHandJson);
                    break;
                }
                case LiveMessage.JPAUSE: {
                    sdk.pauseApi();
                    if (mAnalysisCollectUtils != null) {
                        mAnalysisCollectUtils.pause();
                    }
                    break;
                }
                case LiveMessage.JRECOVY: {
                    sdk.recoveryApi();
                    if (mAnalysisCollectUtils != null) {
                        mAnalysisCollectUtils.resume();
                    }
                    break;
                }
                case LiveMessage.TASK_THREAD_INIT_PUSH_AUDIO: {
                    startPushLocalAudio();
                    break;
                }
                case LiveMessage.TASK_THRAD_INIT_PUSH_VIDEO: {
                    startPushLocalVideo();
                    break;
                }
                case LiveMessage.TASK_THRAD_DESTROY_PUSH_VIDEO: {
                    releaseLocalVideo();
                    break;
                }
                case LiveMessage.TASK_THRAD_DESTROY_PUSH_AUDIO: {
                    releaseLocalAudio();
                    break;
                }
                case LiveMessage.JSENDONLINE: {
                    // In rooms that are not 1vN, a role allowed to send A/V requests both camera
                    // and mic. In 1vN rooms only the active publisher is announced, and video is
                    // preferred when both are pushing.
                    videoFirstFrame.clear();
                    if (!roomInfoBean.isRoomType1vN()) {
                        if (PlayerUtils.checkSendAV(roomInfoBean.getRoleType())) {
                            sdk.sendCamReq(true); //打开发送视频开关
                            sdk.sendMicReq(true); //发送发语音请求
                            LogUtils.d(logType, "sendCamReq sendMicReq true");
                        }
                    } else {
                        if (PlayerUtils.checkSendAV(roomInfoBean.getRoleType())) {
                            //直播状态可发送音视频数据
                            if (isStarStudentVideoPushing()) {//开启本地视频推流
                                sdk.sendCamReq(true);
                                LogUtils.d(logType, "sendCamReq  true");
                            } else if (isStarStudentAudioPushing()) {   //开启本地音频推流
                                sdk.sendMicReq(true); //发送发语音请求
                                LogUtils.d(logType, "sendMicReq  true");
                            }
                        }
                    }
                    break;
                }
                case LiveMessage.CLOSE_AUDIO_VIDEO: {
                    // Posts 0 when the sdk accepted the close request and 1 otherwise. Without a
                    // uid nothing is posted.
                    if (sdk != null && !TextUtils.isEmpty(roomInfoBean.getUid())) {
                        boolean isMyCloseAudioVideo = sdk.requestCloseLocalAudioVideo(roomInfoBean.getUid());
                        sendMessage2Main(LiveMessage.CLOSE_AUDIO_VIDEO_RESULT, isMyCloseAudioVideo ? 0 : 1, 0, null);
                        LogUtils.e(logType, "CLOSE_AUDIO_VIDEO result:" + isMyCloseAudioVideo);
                    } else {
                        LogUtils.e(logType, "CLOSE_AUDIO_VIDEO:uid null");
                    }
                    break;
                }
                case LiveMessage.MIC_AUDIO_REQUEST: {
                    // arg1 0 opens the mic and any other value closes it.
                    boolean isOpenAudio = msg.arg1 == 0;
                    LogUtils.e(logType, "MIC_AUDIO_REQUEST:" + isOpenAudio);
                    if (sdk != null)
                        sdk.sendMicRequest(isOpenAudio);
                    break;
                }
                case LiveMessage.MIC_AUDIO_UNREGISTER: {
                    // Revokes this user's WebRTC mic permission. It is always paired with a
                    // closing MIC_AUDIO_REQUEST.
                    LogUtils.e(logType, "MIC_AUDIO_UNREGISTER:" + false);
                    sdk.requestWebrtcAudioMicPermission(roomInfoBean.getUid(), false);
                    break;
                }
                case LiveMessage.OPEN_VIDEO_REC:
                    // arg1 1 asks the sdk to receive video, and 0 asks it to stop.
                    sdk.sendReceivedVideoReq(msg.arg1 == 1);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
