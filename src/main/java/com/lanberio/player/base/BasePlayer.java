/*
 * Receives the interactive SDK's callbacks (status codes, courseware and whiteboard events, chat
 * batches, PCM audio and decoded video frames) and turns them into view updates and client
 * callbacks. Events that touch the UI are queued on mHandler with a LiveMessage code, and
 * handleMessage switches on those same codes to reach PlayerViewListener, BaseCallback and
 * EnterRoomResultCallback. Video streams get integer handles from initVideoPlay. A handle maps
 * either to a bound GLFrameSurface in allVideoGLSurfaceViews, when a VideoRenderViewBind is set,
 * or to the fixed teacher or student surface through teacherVideoMap and studentVideoMap. The
 * constructor and the surface setters must run on the UI thread, init() must run before
 * initAnalysisCollectUtils(), and release() ends the player.
 */
package com.lanberio.player.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.lanberio.analysis.AnalysisCollectUtils;
import com.lanberio.analysis.AvDownAnalysis;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.bean.MessageBean;
import com.lanberio.callback.BaseCallbackNewAdded;
import com.lanberio.callback.ChatMsgRefreshCallback;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.DBHandlerCallback;
import com.lanberio.callback.EnterRoomResultCallback;
import com.lanberio.callback.FirstVideoFrameCallback;
import com.lanberio.callback.OpenglSupport;
import com.lanberio.callback.VideoCallback;
import com.lanberio.callback.VideoRenderViewBind;
import com.lanberio.common.DBYHelper;
import com.lanberio.live.DBYSDK;
import com.lanberio.media.player.AudioPlayer;
import com.lanberio.module.ChatModule;
import com.lanberio.module.QuickClickControl;
import com.lanberio.opengles.GLFrameRenderer;
import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.opengles.video_textureview.HTextureView;
import com.lanberio.player.RoomInfoBean;
import com.lanberio.type.LiveMessage;
import com.lanberio.type.RoleType;
import com.lanberio.type.StatusCode;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.PlayerUtils;
import com.lanberio.util.log.LogUtils;
import com.lanberio.util.thread_check.UIThreadCheck;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses must supply startDBYSuccess, which disposeStatucode runs on ALL_OK before
 * connected(). They can override getAsycallback to handle the messages sent to the background
 * thread.
 */
public abstract class BasePlayer implements DBCallback, DBHandlerCallback {
    /**
     * Marks "no handle". initVideoPlay returns it for an empty identifier, and checkVideoCache and
     * getVideoHandle return it on a cache miss. Real handles start at 0 because videoCount starts
     * at -1, so they never equal this value.
     */
    private static final int INVAULED_HANDLE = -1;

    public GLFrameSurface localVideoFrameSurface;

    public BaseHandler mHandler;

    public RoomInfoBean roomInfoBean;
    private BaseCallback mBaseCallback;
    public ChatMsgRefreshCallback chatMsgRefreshCallback;
    //是否支持opengles20
    public boolean isSupportOpengles20;
    public AudioPlayer ap;
    /**
     * clear() sets this back to 0.
     */
    public int audioHandler = 0;

    /**
     * getLogInfo appends one MessageBean per call.
     */
    public List<MessageBean> logMessageBeanList = new ArrayList<>();
    /** 课件播放控件 */


    public PlayerViewListener mPlayerViewListener;
    public String mUuid;

    /**
     * Limits statusCode logging to the first three codes. An APPS_CONNECT_OK code resets it, so
     * each new connection logs three more codes.
     */
    private int appserrcount = 0;


    public DBYSDK sdk; // 互动sdk 接口

    private BaseCallbackNewAdded newAddedBaseCallback;

    public AnalysisCollectUtils mAnalysisCollectUtils; // 存放解析信息需要的一些信息

    public Context mContext;

    private BaseAsyCalback mAsyCalback;

    public Handler mChildHandler;

    public HandlerThread mAsyThread;

    public EnterRoomResultCallback enterRoomResultCallback;

    public boolean isLive = true;


    /**
     * The last frame size seen on the teacher GL surface. The -1 start value makes the first frame
     * always count as a size change.
     */
    private int oldWidth_teacher = -1;

    private int oldHeight_teacher = -1;

    private int oldWidth_LocalVideo = -1;

    private int oldHeight_LocalVideo = -1;
    //是否选择opengl渲染
    public boolean isUseOpengl = true;

    private int oldWidth_student = -1;

    private int oldHeight_student = -1;

    public GLFrameRenderer renderer_teacher;
    public GLFrameRenderer renderer_local_video;
    private GLFrameRenderer renderer_student;

    public GLFrameSurface teacherFrameSurface;

    public GLFrameSurface studentFrameSurface;

    /**
     * The tag for every LogUtils call in this class; setLogType replaces it.
     */
    public  String logType = "TYPE_LIVE_PLAY : ";

    public boolean isOne2More = true;

    private VideoRenderViewBind videoRenderViewBind;//绑定视频--绑定到自己的view

    /**
     * 使用默认的GLTextureView还是GLSurfaceView
     */
    public boolean useGLSurfaceView = false;

    /**
     * On playback (isLive false), pushVideoDatabuffer passes this to AvDownAnalysis.sendMediaTime
     * with each frame's handle.
     */
    public String pathPreURL = Constants.PLAYBACK_URL;



    /**
     * The elapsedRealtime values that notifyChatMsg2UI compares to throttle chat refreshes.
     */
    private long receiveChatNow;
    private long receiveChatLastTime = 0;

    /**
     * In fixed-view mode, maps a stream identifier to the handle that initVideoPlay gave it for a
     * teacher-role stream. studentVideoMap does the same for student-role streams.
     */
    public HashMap<String, Integer> teacherVideoMap = new HashMap<>();
    //视频的个数
    public int videoCount = -1;
    public HashMap<String, Integer> studentVideoMap = new HashMap<>();
    public ChatModule chatModule; // 聊天模块

    /**
     * <视频句柄，更新帧的时间戳>
     */
    public Map<Integer, Long> videoHandleUpdatesMap = new ConcurrentHashMap<>();
    private FirstVideoFrameCallback firstVideoFrameCallback;
    public VideoCallback videoCallback;

    /**
     * 用于统计视频 首帧出屏时间
     */
    public Hashtable<Integer, String> videoFirstFrame = new Hashtable<>();
    public HTextureView teacherTextureView;
    public HTextureView studentTextureView;

    /**
     * 存放所有视频的GLFrameSurface
     */
    public Map<Integer, GLFrameSurface> allVideoGLSurfaceViews;

    /**
     * Throws unless called on the main thread. It builds the UI-side handler, the surface map and
     * the chat module, then starts the background HandlerThread.
     */
    public BasePlayer(Context context) throws Exception {
        if (!UIThreadCheck.isMainThread()){
            throw new Exception("call this method on uithread");
        }
        this.mHandler = new BaseHandler(this);
        this.mContext = context;
        this.allVideoGLSurfaceViews = new ConcurrentHashMap<>();
        this.chatModule = new ChatModule();

        initThreadHandle();
    }

    @Override
    public void drawLine(HashMap<String, String> paramMap) {
        if (this.mHandler == null) {return;}
        if (paramMap == null) { return;}
        // Works on a clone so that removing LINECOLOR below does not change the caller's map.
        HashMap<String, String> map = (HashMap<String, String>) paramMap.clone();
        int color = Color.RED;
        // Without LINECOLOR the line is red. A value such as "0x00FF00" becomes "#00FF00".
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        if (map.containsKey("LINECOLOR")){
            color = Color.parseColor("#" + map.get("LINECOLOR").replace("0x",""));
            map.remove("LINECOLOR");
        }
        // Only the point entries are left in the map at this step, because the colour key was
        // removed first.
        ArrayList<DrawPointBean> list = CommonUtils.getDrawPoints(map);
        // The colour travels in arg1 and the point list in obj. The PRESENTATION_DRAW_LINE case in
        // handleMessage reads them in that form.
        this.mHandler.sendMessage2Main(LiveMessage.PRESENTATION_DRAW_LINE, color, 0, list);
    }

    @Override
    public void drawText(DrawTextBean drawTextBean) {
        if (this.mHandler == null) {return;}
        this.mHandler.sendMessage2Main(LiveMessage.PRESENTATION_DRAW_TEXT, 0, 0, drawTextBean);
    }

    /**
     * Returns true when the URL's use of "https" agrees with the helper's protocol setting. For
     * example, an https URL with the https setting on passes, but an http URL with it on fails.
     * The test is a substring match anywhere in the URL, and a null url throws
     * NullPointerException.
     */
    public boolean checkURLLegality(String url) {
        boolean currentIsHttpsProtocol = DBYHelper.getInstance().isUseHttpsProtocol();
        if (url.contains("https") && currentIsHttpsProtocol || !url.contains("https") && !currentIsHttpsProtocol) {
            return true;
        }
        return false;
    }

    public void clear() {
        this.audioHandler = 0;
    }

    @Override
    public void requestStudentOpenCamera(String uid) {
    }

    @Override
    public void onlineUsers(int count) {
    }

    @Override
    public void initRoomActivityPolicy(HashMap<String, String> policy) {
    }

    @Override
    public void setMicAuditReqCallback(boolean approved, int code) {
    }

    @Override
    public void statusCode(int code) {

        if (this.mHandler == null) {return;}

        // Connection progress codes and playback download errors are only logged. Every other code
        // goes to the main handler as CLIENT_STATUS and ends up in disposeStatucode.
        switch (code){
            case StatusCode.APPS_CONNECT_OK:
            case StatusCode.VIDEO_CONNECT_OK:
            case StatusCode.VIDEO_RECONNECT:
            case StatusCode.GETAUTHINFO_BEGIN:
            case StatusCode.GETAUTHINFO_OK:
            case StatusCode.TESTVM_BEGIN:
            case StatusCode.TESTVM_OK:
                LogUtils.d(logType,"code " + code);
                break;
            case StatusCode.PLAYBACK_HTTP_FILE_GETSIZE_ERROR:
            case StatusCode.PLAYBACK_HTTP_FILE_DOWNLOAD_ERROR:
            case StatusCode.PLAYBACK_HTTP_FILE_DOWNLOAD_SIZE_ERROR:
                LogUtils.d(logType,"code " + code);
                break;
            default:
                this.mHandler.sendMessage2Main(LiveMessage.CLIENT_STATUS, code, 0, null);
                break;

        }

        if (this.appserrcount < 3) {
            this.appserrcount++;
            getLogInfo("normal", "statusCode", "code:" + code);
        }
        // A successful app-server connection empties the chat module, so the chat list is rebuilt
        // from what arrives after the connection.
        if (StatusCode.APPS_CONNECT_OK == code) {
            this.appserrcount = 0;
            chatModule.clear();
        }
    }

    @Override
    public void statusCode(int code, String message) {
        // Handles the code as the one-argument overload does, then passes it to analysis
        // collection at most once every 2000 ms. For example, codes at t=0, 1500 and 2100 ms are
        // collected at 0 and 2100. The first call always passes, because logTimeLast starts at 0.
        statusCode(code);
        long current = System.currentTimeMillis();
        if (current - this.logTimeLast >= 2000L) {
            this.logTimeLast = current;
            if (this.mAnalysisCollectUtils != null)
                this.mAnalysisCollectUtils.collectCodeStatusInfo(code, message);
        }
    }

    private long logTimeLast = 0L;

    @Override
    public void playEndCallBack() {
    }

    @Override
    public void durationCallBack(long duration) {
    }

    @Override
    public void totalTimeCallBack(long totalTime) {
    }

    @Override
    public void startTimestampCallBack(long timestamp) {
    }

    /** 根据状态码回调 mBaseCallback，未设置回调时返回 false */
    public boolean disposeStatucode(int code) {
        // Returns false only when no BaseCallback is set. Every code, including APPS_DISCONNECT,
        // which does nothing, returns true.
        if (this.mBaseCallback == null) {return false;}
        switch (code){
            case StatusCode.ALL_OK:
                // 接口登录成功 这边才算完成加入房间
                startDBYSuccess();
                this.mBaseCallback.connected();
                // roomInfoBean must already be set, otherwise this log line throws.
                LogUtils.d(logType,("connect success roomId :" + roomInfoBean.getRoomId() + ",userId :" + roomInfoBean.getUid()));
                break;
            case StatusCode.GETAUTHINFO_ERROR:
            case StatusCode.AUTH_RETURN_FALSE:
            case StatusCode.AUTH_ANALYSIS_FAILED:
            case StatusCode.AUTH_HTTP_ERR:
            case StatusCode.AUTH_TESTVM_EMPTY:
            case StatusCode.TESTVM_TIMEOUT:
                this.mBaseCallback.connectFail("获取课程信息失败(code=" + code + ")");
                LogUtils.d(logType, "AUTHN " + code);
                break;
            // On an app-server reconnect, chat and whiteboard drawings are cleared so the new
            // session's data does not mix with the old.
            case StatusCode.APPS_RECONNECT:
                this.mBaseCallback.handleClearChat();
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationClean();
                }
                LogUtils.d(logType, "APPS_RECONNECT ");
                break;
            case StatusCode.CONNECT_TIME_OUT:
                this.mBaseCallback.connectFail("连接超时");
                LogUtils.d(logType, "connectFail 连接超时");
                break;
            case StatusCode.AUDIO_DISCONNECT:
            case StatusCode.VIDEO_DISCONNECT:
                this.mBaseCallback.statusCode(code, "音视频链接超时");
                LogUtils.d(logType,"音视频读包超时code ："+ code);
                break;
            case StatusCode.AUTH_NOT_BEGIN:
                this.mBaseCallback.connectFail("课程未开始");
                LogUtils.d(logType, "课程未开始");
                break;
            case StatusCode.AUTH_CAN_WATCH_PLAYBACK:
                this.mBaseCallback.connectFail("课程已结束");
                LogUtils.d(logType, "课程已结束");
                break;
            case StatusCode.URL_PROTOCAL_UNLEGAL:
                this.mBaseCallback.statusCode(code, "URL协议与设置的协议不符,不能成功进入教室！");
                break;
            case StatusCode.APPS_NO_CLIENTONLINE:
                this.mBaseCallback.statusCode(code, "");
                LogUtils.d(logType, "APPS_NO_CLIENTONLINE 没有收到online消息");
                break;
            case StatusCode.APPS_DISCONNECT:
                break;
            case StatusCode.APPS_CONNECT_FATAL:
                this.mBaseCallback.statusCode(code, "net work is very bad");
                break;
            default:
                this.mBaseCallback.statusCode(code, "");
                LogUtils.d(logType, "disposeStatucode " + code);
                break;
        }
        return true;

    }

    @Override
    public void presentationClean() {
        if (this.mHandler == null) {return;}
        this.mHandler.sendMessage2Main(LiveMessage.PRESENTATION_CLEAN, 0, 0, null);
    }

    // ppt加载
    @Override
    public void initPPT(String uuid, int slideCount, int pageID) {
        if (this.mHandler == null) {return;}
        // Packs slideCount into arg1, pageID into arg2 and uuid into obj. handleMessage stores the
        // uuid and passes the page to refreshPPT, then calls pptMessage(pageID, slideCount).
        this.mHandler.sendMessage2Main(LiveMessage.INIT_PRESENTATION, slideCount, pageID, uuid);
        getLogInfo("normal", "initPPT", "uuid:" + uuid,"slideCount:" + slideCount ,"pageID:" + pageID);
    }

    // ppt刷新
    @Override
    public void pptSlideChange(int pageID) {
        if (this.mHandler == null) {return;}
        // Carries only the page. Its handler uses the uuid stored by INIT_PRESENTATION, so initPPT
        // must come first for the refresh to name a courseware.
        this.mHandler.sendMessage2Main(LiveMessage.PRESENTATION_SLIDE_CHANGED, pageID, 0, null);
        getLogInfo("normal", "pptSlideChange", "pageID:" + pageID);
    }

    @Override
    public void presentationOff() {}

    @Override
    public void presentationSlideScroll(double offset) {
        if (this.mHandler == null) {return;}
        // The offset is boxed as a Double in obj, and handleMessage casts it back.
        this.mHandler.sendMessage2Main(LiveMessage.PPT_SCROLL, 0, 0, offset);
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * Reaches only the teacher and student renderers, which exist only after
     * setTeacherFrameSurface or setStudentFrameSurface. The local-video renderer and bound-view
     * renderers are not passed the support object here.
     */
    public void setOpenglSupport(OpenglSupport openglSupport) {
        if (renderer_student != null) {
            renderer_student.setOpenglSupport(openglSupport);
        }
        if (renderer_teacher != null) {
            renderer_teacher.setOpenglSupport(openglSupport);
        }

    }

    /**
     * Packed single-buffer form of the bound-view render. The overload below takes separate Y, U
     * and V planes.
     */
    public void dealDynamicVideoRender(ByteBuffer frameBuffer, int width, int height, int handle) {
        dealDynamicVideoRender(null, null, null, width, height, frameBuffer, handle);
    }

    public void dealDynamicVideoRender(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int handle) {
        dealDynamicVideoRender(yBuffer, uBuffer, vBuffer, width, height, null, handle);
    }

    /**
     * openGl 渲染
     */
    private void dealDynamicVideoRender(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, ByteBuffer frameBuffer, int handle) {
        // No surface registered for the handle means the frame is dropped. This happens, for
        // example, when the bind runnable posted by initVideoPlay has not run yet.
        GLFrameSurface glFrameSurfaceView = this.allVideoGLSurfaceViews.get(handle);
        if (glFrameSurfaceView == null) {return;}
        GLFrameRenderer renderer = glFrameSurfaceView.getOpenGLRender();
        // Frames are dropped until the renderer reports a successful initialisation.
        if (!renderer.isInitSuccess()){return;}
        GLFrameSurface.RenderInfo renderInfo = glFrameSurfaceView.getRenderInfo();

        // Each bound surface keeps its own last size in RenderInfo. setWidth_Height and
        // update(width, height) run only when the size changes, and the pixel update runs every
        // frame.
        if (renderInfo.width != width || renderInfo.height != height) {
            renderer.setWidth_Height(width, height);
            renderInfo.width = width;
            renderInfo.height = height;
            renderer.update(width, height);
        }
        renderer.update(yBuffer, uBuffer, vBuffer, frameBuffer);
    }

    /**
     * openGl 渲染
     */
    private void dealVideoTeacher(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, ByteBuffer frameBuffer) {
        // The TextureView renderer is used when a teacher texture view exists and GLSurfaceView is
        // not preferred. Otherwise the GL surface path below runs.
        if (teacherTextureView != null && !useGLSurfaceView) {
            if (teacherTextureView != null && teacherTextureView.getRenderer() != null) {
                teacherTextureView.getRenderer().updateWidth_Height(width, height);
                teacherTextureView.getRenderer().addVideoByte(yBuffer, uBuffer, vBuffer,frameBuffer);
            }
        } else {
            if (this.teacherFrameSurface == null) {return;}
            if (this.renderer_teacher == null) {return;}
            if (!this.renderer_teacher.isInitSuccess()){return;}
            // Only a size change calls setWidth_Height and logs. update(width, height) still runs
            // on every frame.
            if (this.oldWidth_teacher != width || this.oldHeight_teacher != height) {
                this.renderer_teacher.setWidth_Height(width, height);
                LogUtils.d(logType,"dealVideoTeacher width: "+ width + ",height : " + height);
            }
            this.oldWidth_teacher = width;
            this.oldHeight_teacher = height;
            this.renderer_teacher.update(width, height);
            this.renderer_teacher.update(yBuffer, uBuffer, vBuffer,frameBuffer);
        }
    }

    /**
     * openGl 渲染
     */
    private void dealLocalCameraVideo(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, ByteBuffer frameBuffer) {
        // Frames are dropped until setLocalVideoFrameSurface has created a renderer and that
        // renderer reports it initialised.
        if (this.localVideoFrameSurface == null) {return;}
        if (this.renderer_local_video == null) {return;}
        if (!this.renderer_local_video.isInitSuccess()){return;}
        if (this.oldWidth_LocalVideo != width || this.oldHeight_LocalVideo != height) {
            this.renderer_local_video.setWidth_Height(width, height);
            LogUtils.d(logType,"dealLocalCameraVideo width: "+ width + ",height : " + height);
        }
        this.oldWidth_LocalVideo = width;
        this.oldHeight_LocalVideo = height;
        this.renderer_local_video.update(width, height);
        this.renderer_local_video.update(yBuffer, uBuffer, vBuffer,frameBuffer);
    }


    /**
     * 获取基础的chat模块 获取线上的消息时可以用到
     */
    public ChatModule getChatModule() {
        return chatModule;
    }

    /**
     * The default background callback consumes every message and does nothing with it.
     */
    public class BaseAsyCalback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    }

    public BaseAsyCalback getAsycallback() {
        return new BaseAsyCalback();
    }

    public void initThreadHandle() {
        // start() must come before getLooper(), which waits until the thread's looper is ready.
        this.mAsyThread = new HandlerThread("javacallcpp");
        this.mAsyThread.start();
        this.mAsyCalback = getAsycallback();
        this.mChildHandler = new Handler(this.mAsyThread.getLooper(), this.mAsyCalback);
    }

    public void sendAsyThreadMessage(int what, int arg1, int arg2, Object obj) {
        if (this.mChildHandler == null)
            return;
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        // Removing pending messages with the same what first keeps only the newest one queued. For
        // example, two quick sends of the same code leave the second only, if the first has not
        // been handled yet.
        mChildHandler.removeMessages(what);
        mChildHandler.sendMessage(message);
    }

    /**
     * Unlike sendAsyThreadMessage, this does not remove earlier queued messages with the same
     * what, so every delayed message is delivered.
     */
    public void sendAsyThreadMessageDelay(int what, int arg1, int arg2, Object obj, int delayTime) {
        if (mChildHandler == null) {return;}
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mChildHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Drops all queued work and builds a fresh handler on the same looper. mAsyThread must still
     * exist, so this has to run before release(), which sets it to null.
     */
    public void clearEventsInQ() {
        if (this.mChildHandler != null) {
            this.mChildHandler.removeCallbacksAndMessages(null);
        }
        this.mChildHandler = new Handler(this.mAsyThread.getLooper(), this.mAsyCalback);
    }

    /**
     * Dispatches the LiveMessage codes queued through mHandler.sendMessage2Main. Each case checks
     * its listener for null, so a message that arrives after a listener is cleared is dropped.
     */
    @Override
    public void handleMessage(Message message) {

        if (message == null) { return; }

        switch (message.what) {
            case LiveMessage.PPT_SCROLL:
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.pptScroll((Double) message.obj);
                }
                break;
            case LiveMessage.INIT_PRESENTATION:
                this.mUuid = (String) message.obj;
                LogUtils.d(logType,("mUuid:" + this.mUuid));
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationClean();
                    // The third argument is true only here. The slide-change case passes false.
                    this.mPlayerViewListener.refreshPPT((String) message.obj, message.arg2, true);
                }
                if (this.mBaseCallback != null) {
                    this.mBaseCallback.pptMessage(message.arg2, message.arg1);
                }

                break;
            case LiveMessage.PRESENTATION_SLIDE_CHANGED:
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationClean();
                    this.mPlayerViewListener.refreshPPT(this.mUuid, message.arg1, false);
                }
                break;

            case LiveMessage.CLIENT_STATUS:
                // The status code arrives in arg1, set by statusCode(int).
                disposeStatucode(message.arg1);

                break;
            case LiveMessage.PRESENTATION_CLEAN:
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationClean();
                }
                break;

            case LiveMessage.PRESENTATION_DRAW_LINE:
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationDrawLine((ArrayList<DrawPointBean>) message.obj, message.arg1);
                }
                break;
            case LiveMessage.KICK_OFF:
                if (this.mBaseCallback != null) {
                    this.mBaseCallback.kickoff();
                }
                break;
            case LiveMessage.REFRESH_CHAT_LIST:
                if (this.mBaseCallback != null) {
                    this.mBaseCallback.handleContent((ArrayList) message.obj);
                }
                break;
            case LiveMessage.PRESENTATION_DRAW_TEXT:
                if (this.mPlayerViewListener != null) {
                    this.mPlayerViewListener.presentationDrawText((DrawTextBean) message.obj);
                }
                break;
            case LiveMessage.START_DBY_RESULT:
                // 进房调用的结果；进房成功由状态码 0 回调（disposeStatucode）
                if (this.mBaseCallback != null) {
                    // Reports the enter-room result through statusCode, using the START_DBY_RESULT
                    // constant as the code and arg1 as text. Then arg1 == 0 selects
                    // enterRoomSuccess, and any other value selects enterRoomFailed with that
                    // value.
                    this.mBaseCallback.statusCode(LiveMessage.START_DBY_RESULT,message.arg1+"");
                }
                if (message.arg1 == 0 && enterRoomResultCallback != null ) {
                    enterRoomResultCallback.enterRoomSuccess();
                }else {
                    if (enterRoomResultCallback != null) {
                        enterRoomResultCallback.enterRoomFailed(message.arg1);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * disposeStatucode calls this on ALL_OK, before BaseCallback.connected().
     */
    public abstract void startDBYSuccess();

    @Override
    public void showMessage(ArrayList<HashMap<String, byte[]>> message, boolean isSyn) {
        // With a ChatMsgRefreshCallback, the batch is merged into chatModule and a refresh is
        // throttled. A synchronised batch (isSyn) first empties the module so it replaces the
        // history. Without that callback, the raw list goes to BaseCallback.handleContent through
        // the main handler.
        if (this.mHandler == null) {return;}
        if (chatMsgRefreshCallback != null) {
            if (isSyn) {
                chatModule.clear();
            }
            updateAllChatMsg(PlayerUtils.getChatBeanArray(message));
            notifyChatMsg2UI();
        } else {
            this.mHandler.sendMessage2Main(LiveMessage.REFRESH_CHAT_LIST, 0, 0, PlayerUtils.getChatBeanArray(message));
        }
    }

    /**
     * Synchronized so that concurrent batches are merged into chatModule one at a time.
     */
    public synchronized void updateAllChatMsg(ArrayList newMsgList) {
        chatModule.upateAllMsg(newMsgList);
    }

    public void notifyChatMsg2UI() {
        this.receiveChatNow = SystemClock.elapsedRealtime();
        // 距上次刷新达到设定的间隔时才刷新UI
        if (receiveChatNow - receiveChatLastTime >= chatModule.getChatMsgFreshTime()) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (chatMsgRefreshCallback != null) {
                        // Reads the module when the runnable runs, so the refresh shows every
                        // message stored by then.
                        chatMsgRefreshCallback.refreshChatMsg(chatModule.getAllChatMsg());
                    }
                }
            });
            receiveChatLastTime = receiveChatNow;
        }
    }

    /**
     * Releases media first, then chat and the static line info. Next it destroys mHandler and sets
     * it to null, so later SDK callbacks that check mHandler return early. Last it stops the
     * background thread and frees the texture views and download analysis.
     */
    public void release() {
        releaseMedia();
        if (this.chatModule != null) {
            this.chatModule.clear();
        }
        DBYSDK.tempLineInfo.clear();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler.destory();
            this.mHandler = null;
        }

        setPlayerViewListener(null);

        if (mPlayerViewListener != null) {
            mPlayerViewListener = null;
        }
        clearrcyThread();
        if (this.teacherTextureView != null) {
            this.teacherTextureView.release();
        }
        if (this.studentTextureView != null) {
            this.studentTextureView.release();
        }
        AvDownAnalysis.getInstance().release();
    }


    /**
     * pause() and recovery() pass the host's lifecycle to the three fixed GL surfaces. Bound-view
     * surfaces are not included.
     */
    public void pause() {
        if (this.teacherFrameSurface != null) {
            this.teacherFrameSurface.onPause();
        }
        if (this.studentFrameSurface != null) {
            this.studentFrameSurface.onPause();
        }
        if (this.localVideoFrameSurface != null) {
            this.localVideoFrameSurface.onPause();
        }
    }

    public void recovery() {
        if (this.teacherFrameSurface != null) {
            this.teacherFrameSurface.onResume();
        }
        if (this.studentFrameSurface != null) {
            this.studentFrameSurface.onResume();
        }
        if (this.localVideoFrameSurface != null) {
            this.localVideoFrameSurface.onResume();
        }
    }


    public void init() {
        // Registers this player as the SDK singleton's callback. Later SDK events therefore reach
        // the overrides in this class.
        this.sdk = DBYSDK.getInstance();
        this.sdk.setCallback(this);
        this.sdk.setVersion(DBYHelper.packagename + "_" + DBYHelper.mVersionName, "2.5.9.6" + "_" + "0");
        getLogInfo("normal", "init", "context");
        LogUtils.d(logType,("init : sdk"));
    }

    /**
     * Needs init() for sdk and setRoomInfoBean for roomInfoBean first. The analysis collector is
     * built only once, and room id and uid are refreshed from the SDK on every call.
     */
    public void initAnalysisCollectUtils() {
        String apiUid = this.sdk.getApiUid();
        this.roomInfoBean.setRoomId(this.sdk.getRoomId());
        this.roomInfoBean.setUid(this.sdk.getUid());
        if (this.mAnalysisCollectUtils == null) {
            this.mAnalysisCollectUtils = new AnalysisCollectUtils.Builder()
                    .setCourseStartTime(System.currentTimeMillis())
                    .setSysId(roomInfoBean.getUid())
                    .setRoomId(roomInfoBean.getRoomId())
                    .setRole(roomInfoBean.getRoleType())
                    .setLive(true)
                    .setCourseType(roomInfoBean.isRoomType1vN() ? "1vn" : "1v1")
                    .setApiId(apiUid)
                    .build();
        }
        initAnysis();
    }

    public void initAnysis() {
        ImageLoader.getinstance().setAnalysisCollectUtils(mAnalysisCollectUtils);
        AvDownAnalysis.getInstance().setAnalysisCollectUtils(mAnalysisCollectUtils);
    }


    /**
     * Synchronized because SDK callbacks on different threads append to the same list. Varargs are
     * copied into an ArrayList, and a call with no arguments leaves argv unset.
     */
    public  synchronized  void getLogInfo(String logType, String operation, String... arguments){
        MessageBean messageBean = new MessageBean();
        messageBean.setLogType(logType);
        messageBean.setMethodName(operation);
        if (arguments != null && arguments.length > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < arguments.length; i++) {
                list.add(i, arguments[i]);
            }
            messageBean.setArgv(list);
        }

        if (logMessageBeanList != null) {
            this.logMessageBeanList.add(messageBean);
        }
    }

    private void clearrcyThread() {
        if (mAsyCalback != null) {
            mAsyCalback = null;
        }
        if (mAsyThread != null) {
            // quitSafely lets messages already due run, then stops the looper. Delayed messages
            // still pending are dropped.
            mAsyThread.quitSafely();
            mAsyThread = null;
        }
        if (mChildHandler != null) {
            mChildHandler.removeCallbacksAndMessages(null);
            mChildHandler = null;
        }
    }

    @Override
    public void destoryVideoRecord() {
    }


    @Override
    public void destroyRecordPcm() {
    }

    /**
     * Stops the audio player, clears both fixed-view maps, and calls releaseFinal on the teacher
     * and student renderers before setting them to null. It also calls releaseFinal on the
     * renderer of every bound surface.
     */
    public void releaseMedia() {
        if (this.ap != null){
            this.ap.stopPlayer();
        }
        this.teacherVideoMap.clear();
        this.studentVideoMap.clear();
        if (this.renderer_teacher != null){
            this.renderer_teacher.releaseFinal();
            this.renderer_teacher = null;
        }
        if (this.renderer_student != null){

            this.renderer_student.releaseFinal();
            this.renderer_student = null;
        }
        if (this.allVideoGLSurfaceViews != null){
            for (GLFrameSurface glFrameSurface : this.allVideoGLSurfaceViews.values()) {
                glFrameSurface.getOpenGLRender().releaseFinal();
            }
        }
    }


    @Override
    public void teacherStatus(boolean clientOnline, String info) {
    }

    @Override
    public void clientDownHand(String clientId) {
    }

    @Override
    public void clientOffline(String clientId) {
    }

    @Override
    public void clientOnline(String clientId, String jsonData, int clientRole) {
    }

    @Override
    public void clientkickOff() {
        // Kick-off goes to BaseCallback.kickoff on the main handler. The log line after this block
        // runs even when mHandler is null, and it needs roomInfoBean.
        if (this.mHandler != null) {
            this.mHandler.sendMessage2Main(LiveMessage.KICK_OFF, 0, 0, null);
            getLogInfo("normal", "clientkickOff");
        }

        LogUtils.d(logType, "clientkickOff_", "uid : ", mUuid, "roomId", roomInfoBean.getRoomId(), "userId",
                roomInfoBean.getUid());
    }

    @Override
    public void clientCanChat(boolean canChat) {
    }

    @Override
    public void clientBroadcast(HashMap<String, String> broData) {
    }

    @Override
    public String initVideoRecord() {
        // Returns the user id from roomInfoBean, which must already be set.
        return roomInfoBean.getUid();
    }

    public void setRoomInfoBean(RoomInfoBean roomInfoBean) {
        this.roomInfoBean = roomInfoBean;
    }

    public void setMaxDiffTimeBetweenClicks(long maxDiffTimeBetweenClicks) {
        // Accepts values from 1 to 50999 ms and ignores anything else. The setting is a static
        // field, so it affects every player.
        if (maxDiffTimeBetweenClicks > 0 && maxDiffTimeBetweenClicks < 51000) {
            QuickClickControl.MAX_DIFF_TIME_BETWEEN_CLICKS = maxDiffTimeBetweenClicks;
        }
    }

    public void setChatMsgRefreshCallback(ChatMsgRefreshCallback chatMsgRefreshCallback) {
        this.chatMsgRefreshCallback = chatMsgRefreshCallback;
    }

    public void setChatMsgMaxCountLimit(int chatMsgMaxCountLimit) {
        this.chatModule.setChatMsgCountLimit(chatMsgMaxCountLimit);
    }

    public void setChatMsgFreshTime(long chatMsgFreshTime) {
        chatModule.setChatMsgFreshTime(chatMsgFreshTime);
    }

    public void setPlayerViewListener(PlayerViewListener playerViewListener) {
        this.mPlayerViewListener = playerViewListener;
    }

    public void setBeforePpt(int slideCount, int pageID) {
        if (this.mPlayerViewListener != null) {
            this.mPlayerViewListener.setBeforePpt(slideCount, pageID);
        }
    }

    public void setBasecallback(BaseCallback baseCallback) {
        this.mBaseCallback = baseCallback;
    }

    public void setNewAddedBaseCallback(BaseCallbackNewAdded baseCallbackNewAdded) {
        this.newAddedBaseCallback = baseCallbackNewAdded;
    }

    @Override
    public void destroyPcmPlayer(int handle) {
        // There is only one AudioPlayer, so the handle is logged but any handle stops that player.
        getLogInfo("normal", "destroyPcmPlayer", "handle:" + handle);
        LogUtils.e(logType, "AudioPlayer destroyPcmPlayer :" + System.currentTimeMillis() + ",handle : " + handle);
        if (this.ap != null) {
            this.ap.stopPlayer();
            this.ap = null;
        }
    }


    @Override
    public int initAudioPcm(String uid) {
        getLogInfo("normal", "initAudioPcm", "uid" + uid);
        if (this.ap == null) {
            this.ap = new AudioPlayer();
            this.ap.startPlayer();
        }
        LogUtils.e(logType, "initAudioPcm", "uid : ", uid, "roomId", roomInfoBean.getRoomId(), "userId",
                roomInfoBean.getUid());
        if (this.mHandler != null) {
            this.mHandler.sendMessage2Main(LiveMessage.INIT_AUDIO_PCM, 0, 0, uid);
        }

        return 0;
    }

    @Override
    public int pushPcmData(int handle, byte[] data, int length) {
        int res = 0;
        if (this.ap != null) {
            // The whole array goes to the player. The result is the player's return value, or 0
            // when no player exists.
            res = this.ap.addAudioData(data);
        }
        return res;
    }


    @Override
    public String initRecordPcm() {
        return "";
    }

    /**
     * Returns a stable handle per identifier. An empty identifier gives -1, and a known identifier
     * returns its cached handle. Otherwise videoCount is incremented and returned even if
     * registration never happens. For example, "a" then "b" then "a" again give 0, 1 and 0.
     */
    @Override
    public int initVideoPlay(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return INVAULED_HANDLE;
        }
        boolean videoViewBind = isUsedVideoViewBind();
        //缓存中已经存在
        int resCheck = checkVideoCache(videoViewBind, identifier);
        if (resCheck != INVAULED_HANDLE) {
            this.videoFirstFrame.clear();
            return resCheck;
        }
        this.videoCount += 1;
        final int role;
        // If sdk is null, the new handle is returned without a surface or map entry.
        if ( this.sdk != null) {
            //从互动sdk内部获取某个uid对应的role
            role = this.sdk.getRoleByUid(getUid(identifier),isLive);
            this.videoFirstFrame.clear();
            if (videoViewBind) {
                final String uid = identifier;
                final int handle = this.videoCount;
                // In bound mode the view is bound later on mHandler, so the handle is returned
                // before its surface exists. Frames that arrive in between are dropped by
                // dealDynamicVideoRender.
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GLFrameSurface glFrameSurfaceView = null;
                        if (videoRenderViewBind != null) {
                            glFrameSurfaceView = videoRenderViewBind.bindVideoView(uid, handle, role);
                        }
                        // This exception is thrown inside the posted runnable on the handler's
                        // thread, not to the caller of initVideoPlay.
                        if (glFrameSurfaceView == null) {throw new IllegalArgumentException("bindVideoView get null");}
                        initDynamicBindingView(glFrameSurfaceView, handle, uid, role);
                        if (allVideoGLSurfaceViews != null) {
                            allVideoGLSurfaceViews.put(handle, glFrameSurfaceView);
                        }
                        LogUtils.d(logType,("VideoPlayer initVideoPlay role : " + role + ",handle : " + handle + ",uid:" + uid));
                    }
                });
            } else {
                this.videoFirstFrame.clear();
                // Only teacher and student roles are registered in fixed mode. For any other role,
                // the handle is returned but no frames are routed to it.
                if (role == RoleType.ROLE_TYPE_TEACHER) {
                    this.teacherVideoMap.put(identifier, this.videoCount);
                    this.showVideo(RoleType.ROLE_TYPE_TEACHER, this.videoCount);
                    LogUtils.d(logType,("VideoPlayer initVideoPlay teacher new : " + videoCount + ",uid:" + identifier));
                } else if (role == RoleType.ROLE_TYPE_STUDENT) {
                    this.studentVideoMap.put(identifier, this.videoCount);
                    this.showVideo(RoleType.ROLE_TYPE_STUDENT, this.videoCount);
                    LogUtils.d(logType,("VideoPlayer initVideoPlay student new : " + videoCount + ",uid:" + identifier));
                }
            }
        }

        return videoCount;
    }

    /**
     * Bound mode searches the surfaces by RenderInfo.uid, which holds the full identifier. Fixed
     * mode looks in the teacher map first, then the student map.
     */
    private int checkVideoCache(boolean videoViewBind, String uid) {
        if (videoViewBind) {
            return getVideoHandle(uid);
        } else {
            if (this.teacherVideoMap.containsKey(uid)) {
                LogUtils.d(logType,("VideoPlayer initVideoPlay teacher  cache : " + this.teacherVideoMap.get(uid)));
                return this.teacherVideoMap.get(uid);
            } else if (studentVideoMap.containsKey(uid)) {
                LogUtils.d(logType,("VideoPlayer initVideoPlay student cache : " + this.studentVideoMap.get(uid)));
                return this.studentVideoMap.get(uid);
            }
        }
        return INVAULED_HANDLE;
    }

    /**
     * A linear scan over the bound surfaces that returns the first key whose RenderInfo uid equals
     * the identifier.
     */
    private int getVideoHandle(String targetUid) {
        if (TextUtils.isEmpty(targetUid)) {return INVAULED_HANDLE;}
        Iterator<Integer> it = this.allVideoGLSurfaceViews.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            GLFrameSurface surfaceView = this.allVideoGLSurfaceViews.get(key);
            String uid = surfaceView.getRenderInfo().uid;
            if (targetUid.equals(uid)) {
                LogUtils.d(logType,("VideoPlayer initVideoPlay  cache uid: " + surfaceView.getRenderInfo().uid + ",roleType :" + surfaceView.getRenderInfo().roleType));
                return key;
            }
        }
        return INVAULED_HANDLE;
    }

    /** 在主线程通知显示视频 */
    private void performShowVideoView(final int role) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoFirstFrame.clear();
                    if (BasePlayer.this.videoCallback != null) {
                        videoCallback.showvideo(role);
                    }
                }
            });
        }
    }


    public boolean isUseGLSurfaceView(){
        return this.useGLSurfaceView;
    }

    public boolean isUsedVideoViewBind() {

        return videoRenderViewBind != null;
    }

    public void setVideoRenderViewBind(VideoRenderViewBind videoRenderViewBind) {

        this.videoRenderViewBind = videoRenderViewBind;
    }

    /** 初始化当绑定视频view 的模式 */
    private void initDynamicBindingView(GLFrameSurface glFrameSurfaceView, int handle, String uid, int roleType) {

        initFrameSurface(glFrameSurfaceView);
        GLFrameRenderer renderer = new GLFrameRenderer(glFrameSurfaceView, glFrameSurfaceView.getResources().getDisplayMetrics());
        glFrameSurfaceView.setRenderer(renderer);
        glFrameSurfaceView.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
        GLFrameSurface.RenderInfo renderInfo = new GLFrameSurface.RenderInfo(handle, uid, roleType);
        glFrameSurfaceView.setRenderInfo(renderInfo);
        glFrameSurfaceView.setOpenGLRender(renderer);
    }

    @Override
    public void pushLocalVideoDatabuffer(int handle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int format, int width, int height) {
        // The handle and format are ignored. There is one local preview surface.
        dealLocalCameraVideo(yBuffer, uBuffer, vBuffer,width, height, null);
    }

    @Override
    public void pushVideoDatabuffer(int handle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int format, int width, int height) {
        // Frames are dropped unless GLES 2.0 support has been flagged and OpenGL is enabled. Bound
        // mode takes any handle first, then the teacher map, then the student map. A handle that
        // matches nothing only gets its timestamp recorded.
        if (isSupportOpengles20 && isUseOpengl) {
            if (isUsedVideoViewBind()) {
                // In bound mode the role passed to showVideo is not used, because showVideo looks
                // up the surface by handle.
                showVideo(RoleType.ROLE_TYPE_TEACHER, handle);
                if (!this.isLive){
                    AvDownAnalysis.getInstance().sendMediaTime(false, this.pathPreURL, handle);
                }
                dealDynamicVideoRender(yBuffer, uBuffer, vBuffer, width, height, handle);
            } else if (this.teacherVideoMap.containsValue(handle)) {
                showVideo(RoleType.ROLE_TYPE_TEACHER, handle);
                if (!this.isLive){
                    AvDownAnalysis.getInstance().sendMediaTime(false, this.pathPreURL, handle);
                }
                dealVideoTeacher(yBuffer, uBuffer, vBuffer, width, height, null);
                // The first-frame callback fires only for fixed-view streams. Bound-view frames
                // never reach dealReceiveVideoFirstFrame.
                dealReceiveVideoFirstFrame(RoleType.ROLE_TYPE_TEACHER,handle);
            } else if (this.studentVideoMap.containsValue(handle)) {
                showVideo(RoleType.ROLE_TYPE_STUDENT, handle);
                dealVideoStudent(yBuffer, uBuffer, vBuffer, width, height, null);
                dealReceiveVideoFirstFrame(RoleType.ROLE_TYPE_STUDENT,handle);
            }
            this.videoHandleUpdatesMap.put(handle, System.currentTimeMillis());
        }
    }

    /**
     * Does nothing while videoCallback is null, and that includes bound mode, where the callback
     * itself is not called.
     */
    private void showVideo(int role, int handle) {
        if (this.videoCallback != null) {
            if (!isUsedVideoViewBind()) {
                //根据role 判断显示老师视频还是学生视频
                showVideoWhenNormalWay(role);
            } else {
                if (this.videoRenderViewBind != null) {
                    this.videoRenderViewBind.showBindVideo(getVideoGLFrameSurfaceByHandle(handle));
                }
            }
        }
    }

    /**
     * Makes the role's fixed GL surface visible through mHandler when it is not visible. mHandler
     * must not be null here, so this cannot be used after release().
     */
    public void initRender(int role) {
        if (role == RoleType.ROLE_TYPE_TEACHER) {
            if (this.teacherFrameSurface != null) {
                if (this.teacherFrameSurface.getVisibility() != View.VISIBLE) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (teacherFrameSurface != null) {
                                teacherFrameSurface.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        } else if (role == RoleType.ROLE_TYPE_STUDENT) {
            if (this.studentFrameSurface != null) {
                if (studentFrameSurface.getVisibility() != View.VISIBLE) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (studentFrameSurface != null) {
                                studentFrameSurface.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Throws for a null surface or when called off the UI thread. Otherwise it stores the surface
     * and attaches a new teacher renderer that draws only when asked. setStudentFrameSurface and
     * setLocalVideoFrameSurface below follow the same steps.
     */
    public void setTeacherFrameSurface(GLFrameSurface glFrameSurfaceView) throws Exception {
        if (null == glFrameSurfaceView){
            throw  new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()){
            throw new Exception("call this method on uithread");
        }
        this.teacherFrameSurface = glFrameSurfaceView;
        initFrameSurface(glFrameSurfaceView);
        this.renderer_teacher = new GLFrameRenderer(this.teacherFrameSurface, this.teacherFrameSurface.getResources().getDisplayMetrics());
        this.teacherFrameSurface.setRenderer(this.renderer_teacher);
        glFrameSurfaceView.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
    }

    public void setStudentFrameSurface(GLFrameSurface glFrameSurfaceView) throws Exception {
        if (null == glFrameSurfaceView){
            throw  new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()){
            throw new Exception("call this method on uithread");
        }
        this.studentFrameSurface = glFrameSurfaceView;
        initFrameSurface(glFrameSurfaceView);
        this.renderer_student = new GLFrameRenderer(this.studentFrameSurface, this.studentFrameSurface.getResources().getDisplayMetrics());
        glFrameSurfaceView.setRenderer(this.renderer_student);
        glFrameSurfaceView.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Places the surface above the window, requests an OpenGL ES 2.0 context kept across pause,
     * and uses a transparent pixel format.
     */
    private void initFrameSurface(GLFrameSurface glFrameSurfaceView) {

        glFrameSurfaceView.setZOrderOnTop(true);
        glFrameSurfaceView.setZOrderMediaOverlay(true);
        glFrameSurfaceView.setEGLContextClientVersion(2);
        glFrameSurfaceView.setPreserveEGLContextOnPause(true);
        glFrameSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public void setLocalVideoFrameSurface(GLFrameSurface glFrameSurfaceView) throws  Exception {
        if (null == glFrameSurfaceView){
            throw  new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()){
            throw new Exception("call this method on uithread");
        }
        this.localVideoFrameSurface = glFrameSurfaceView;
        initFrameSurface(glFrameSurfaceView);
        this.renderer_local_video = new GLFrameRenderer(this.localVideoFrameSurface,
                this.localVideoFrameSurface.getResources().getDisplayMetrics());
        this.localVideoFrameSurface.setRenderer(this.renderer_local_video);
        this.localVideoFrameSurface.setRenderMode(GLFrameSurface.RENDERMODE_WHEN_DIRTY);
    }


    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Calls FirstVideoFrameCallback once per handle, until videoFirstFrame is cleared.
     */
    private void dealReceiveVideoFirstFrame(int role, int handle) {
        String first = this.videoFirstFrame.get(handle);
        if (TextUtils.isEmpty(first)) {
            this.videoFirstFrame.put(handle, "exist");
            if (this.firstVideoFrameCallback != null) {
                this.firstVideoFrameCallback.receiveVideoFirstFrame(role,handle);
            }
        }
    }

    /**
     * Skips the call when the role's surface is already visible or missing. The visibility check
     * runs before the posted callback changes anything, so each frame can post another showvideo
     * until the view becomes VISIBLE.
     */
    private void showVideoWhenNormalWayWithGLSurfaceView(int role) {
        if (role == RoleType.ROLE_TYPE_TEACHER && this.teacherFrameSurface != null && this.teacherFrameSurface.getVisibility() == View.VISIBLE) {
            return;
        }
        if (role == RoleType.ROLE_TYPE_TEACHER && this.teacherFrameSurface == null) return;

        if (role == RoleType.ROLE_TYPE_STUDENT && this.studentFrameSurface != null && this.studentFrameSurface.getVisibility() == View.VISIBLE) {
            return;
        }
        if (role == RoleType.ROLE_TYPE_STUDENT && this.studentFrameSurface == null) return;

        performShowVideoView(role);
    }

    /**
     * 使用 TextureView 时显示视频
     */
    private void showVideoWhenNormalWayWithGLTextureView(int role) {
        if (role == RoleType.ROLE_TYPE_TEACHER && this.teacherTextureView != null && this.teacherTextureView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (role == RoleType.ROLE_TYPE_TEACHER && this.teacherTextureView == null) return;

        if (role == RoleType.ROLE_TYPE_STUDENT && this.studentTextureView != null && this.studentTextureView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (role == RoleType.ROLE_TYPE_STUDENT && this.studentTextureView == null) return;

        performShowVideoView(role);
    }

    /**
     * 使用老方式处理
     *
     * @param role
     */
    private void showVideoWhenNormalWay(int role) {
        // A role with a fixed GL surface uses the GLSurfaceView visibility check. Otherwise the
        // TextureView check is used.
        boolean useGLSurfaceView = role == RoleType.ROLE_TYPE_TEACHER ? teacherFrameSurface != null : studentFrameSurface != null;
        if (useGLSurfaceView) {
            showVideoWhenNormalWayWithGLSurfaceView(role);
        } else {
            showVideoWhenNormalWayWithGLTextureView(role);
        }
    }


    /**
     * Packed-buffer form of frame delivery. It skips the OpenGL flags, the playback media time and
     * the first-frame callback, but records the update time.
     */
    @Override
    @Deprecated
    public void pushVideoDatabuffer(int handle, ByteBuffer frameBuffer, int format, int width, int height) {

        if (isUsedVideoViewBind()) {
            showVideo(RoleType.ROLE_TYPE_TEACHER, handle);
            dealDynamicVideoRender(frameBuffer, width, height, handle);
        } else if (this.teacherVideoMap.containsValue(handle)) {
            showVideo(RoleType.ROLE_TYPE_TEACHER, handle);
            dealVideoTeacher(frameBuffer, width, height);
        } else if (this.studentVideoMap.containsValue(handle)) {
            showVideo(RoleType.ROLE_TYPE_STUDENT, handle);
            dealVideoStudent(frameBuffer, width, height);
        }
        this.videoHandleUpdatesMap.put(handle, System.currentTimeMillis());
    }

    /***
     * sdk 解析  教师渲染 使用老方式渲染 TextureView 或者 GLSurfaceView
     */
    public void dealVideoTeacher(ByteBuffer frameBuffer, int width, int height) {
        dealVideoTeacher(null, null, null, width, height, frameBuffer);
    }

    /**
     * sdk 解析  教师渲染 使用老方式渲染 TextureView 或者 GLSurfaceView
     */
    public void dealVideoTeacher(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
                                 int width, int height) {
        dealVideoTeacher(yBuffer, uBuffer, vBuffer, width, height, null);
    }

    /**
     * sdk 解析  学生渲染使用老方式渲染 TextureView 或者 GLSurfaceView
     */
    public void dealVideoStudent(ByteBuffer frameBuffer, int width, int height) {
        dealVideoStudent(null, null, null, width, height, frameBuffer);
    }

    /**
     * sdk 解析  学生渲染使用老方式渲染 TextureView 或者 GLSurfaceView
     */
    public void dealVideoStudent(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
                                 int width, int height) {
        dealVideoStudent(yBuffer, uBuffer, vBuffer, width, height, null);
    }


    /**
     * sdk 解析  学生渲染使用老方式渲染 TextureView 或者 GLSurfaceView
     */
    public void dealVideoStudent(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
                                 int width, int height, ByteBuffer frameBuffer) {
        // Same choice as the teacher path: the TextureView renderer when a student texture view
        // exists and GLSurfaceView is not preferred, otherwise the GL surface path, which drops
        // frames until its renderer reports initialisation.
        if (studentTextureView != null && !useGLSurfaceView) {
            if (studentTextureView != null && studentTextureView.getRenderer() != null) {
                studentTextureView.getRenderer().updateWidth_Height(width, height);
                studentTextureView.getRenderer().addVideoByte(yBuffer, uBuffer, vBuffer,frameBuffer);
            }
        } else {
            if (this.studentFrameSurface == null) {return;}
            if (renderer_student == null) {return;}
            if (!renderer_student.isInitSuccess()){return;}
            if (this.oldWidth_student != width || this.oldHeight_student != height) {
                this.renderer_student.setWidth_Height(width, height);
                LogUtils.d(logType,"dealVideoStudent width: "+ width + ",height : " + height);
            }
            this.oldWidth_student = width;
            this.oldHeight_student = height;
            this.renderer_student.update(width, height);
            this.renderer_student.update(yBuffer, uBuffer, vBuffer,frameBuffer);
        }
    }


    // 从流标识中取出 uid
    private String getUid(String identifier) {
        String uid = identifier;
        if (!identifier.contains("-")) {
            return uid;
        }
        String[] rtmpIdentifier = identifier.split("-");
        if (rtmpIdentifier != null) {
            if (identifier.contains("video")) {
                if (rtmpIdentifier.length >= 3) {
                    uid = rtmpIdentifier[1];
                }
            } else {
                if (rtmpIdentifier.length >= 2) {
                    uid = rtmpIdentifier[0];
                }
            }
        }
        return uid;
    }

    public void setUseOpengl(boolean useOpengl) {
        isUseOpengl = useOpengl;
        LogUtils.d(logType, ("setOpenglSupport : " + isUseOpengl));
    }

    /**
     * Bound mode hides the surface, removes it from the map and calls releaseFinal on its
     * renderer. Fixed mode removes the first identifier mapped to the handle and calls release()
     * on the shared renderer. That renderer stays assigned for the next stream of the same role.
     */
    @Override
    public void destroyVideoPlayer(int handle) {
        if (isUsedVideoViewBind()) {
            this.videoFirstFrame.clear();
            this.videoHandleUpdatesMap.remove(handle);
            if (this.videoRenderViewBind != null) {
                this.videoRenderViewBind.hideBindVideo(this.allVideoGLSurfaceViews.get(handle));
            }
            //   释放资源
            if (this.allVideoGLSurfaceViews != null) {
                GLFrameSurface removed = this.allVideoGLSurfaceViews.remove(handle);
                if (removed != null) {
                    removed.getOpenGLRender().releaseFinal();
                }
            }
        } else {
            this.videoFirstFrame.clear();
            videoHandleUpdatesMap.remove(handle);
            if (this.teacherVideoMap != null && this.teacherVideoMap.containsValue(handle)) {
                Iterator<String> itt = this.teacherVideoMap.keySet().iterator();
                while (itt.hasNext()) {
                    String key = itt.next();
                    // Unboxes the map value. The loop stops after the first match.
                    int value = this.teacherVideoMap.get(key);
                    if (value == handle) {
                        itt.remove();
                        break;
                    }
                }

                if (renderer_teacher != null) {
                    renderer_teacher.release();
                }
            }
            if (this.studentVideoMap != null && this.studentVideoMap.containsValue(handle)) {
                Iterator<String> itt = this.studentVideoMap.keySet().iterator();
                while (itt.hasNext()) {
                    String key = itt.next();
                    int value = this.studentVideoMap.get(key);
                    if (value == handle) {
                        itt.remove();
                        break;
                    }
                }
                if (renderer_student != null) {
                    renderer_student.release();
                }
            }
        }
        getLogInfo("normal", "destroyVideoPlayer", "handle:" + handle);
        LogUtils.d(logType,("destroyVideoPlayer : " + handle));
    }

    public Object getUserInfoByUid(String uid, int type) {
        if (this.sdk != null) {
            return this.sdk.getUserInfoByUid(uid, type);
        }
        return null;
    }

    /**
     * Matches by RenderInfo.renderHandle rather than by map key; initDynamicBindingView makes the
     * two equal. Returns null when no surface has the handle.
     */
    public GLFrameSurface getVideoGLFrameSurfaceByHandle(int handle) {
        GLFrameSurface glFrameSurfaceView = null;
        Iterator<Integer> it = allVideoGLSurfaceViews.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            glFrameSurfaceView = allVideoGLSurfaceViews.get(key);
            GLFrameSurface.RenderInfo renderInfo = glFrameSurfaceView.getRenderInfo();
            if (handle == renderInfo.renderHandle) {
                return glFrameSurfaceView;
            }
        }
        return null;
    }

    public void setFirstVideoFrameCallback(FirstVideoFrameCallback firstVideoFrameCallback) {
        this.firstVideoFrameCallback = firstVideoFrameCallback;
    }

    public void setEnterRoomResultCallback(EnterRoomResultCallback enterRoomResultCallback) {
        this.enterRoomResultCallback = enterRoomResultCallback;
    }

    /**
     * Passes the current isLive to the view, so isLive must be set first. A null view throws
     * NullPointerException. setStudentTextureView works the same way.
     */
    public void setTeacherTextureView(HTextureView textureView) {
        this.teacherTextureView = textureView;
        this.teacherTextureView.setLive(isLive);
    }

    public void setStudentTextureView(HTextureView studentTextureView) {
        this.studentTextureView = studentTextureView;
        this.studentTextureView.setLive(isLive);
    }

    /**
     * Read by dealVideoTeacher and dealVideoStudent. When true, frames skip the texture views and
     * go to the GL surfaces.
     */
    public void setUseGLSurfaceView(boolean useGLSurfaceView) {
        this.useGLSurfaceView = useGLSurfaceView;
    }
}
