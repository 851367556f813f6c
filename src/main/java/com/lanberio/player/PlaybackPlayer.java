/*
 * Plays a recorded session on demand. The caller fills in room details with an initPlayInfo*
 * method, setRoomInfoBean or authInit, then calls startPlayback. That queues
 * SDK_DOWN_LOAD_DAT2START for AsyCalback, which downloads a data file over HTTP, caches it per
 * room by ETag and starts the native sdk with realStart. Sdk callbacks (duration, total time, play
 * end, seek over) become messages to mHandler; handleMessage updates PlaybackPlayerView and
 * forwards them to PlaybackMessageCallback. A seek bar scaled 0..500 drives seeks, and a failed
 * download moves on to the next configured playback route.
 */
package com.lanberio.player;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.lanberio.analysis.AvDownAnalysis;
import com.lanberio.bean.AuthInfoBean;
import com.lanberio.callback.DBOnlinePlayback;
import com.lanberio.callback.ISeekbarDragCallback;
import com.lanberio.callback.PlaybackMessageCallback;
import com.lanberio.callback.authinfo.AuthInfoCallback;
import com.lanberio.common.DBYHelper;
import com.lanberio.module.QuickClickControl;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.type.EnterRoomType;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.type.RoleType;
import com.lanberio.type.StatusCode;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.FileUtil;
import com.lanberio.util.GetAuthInfoHelper;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PreferencesUtils;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.JYVideoView;
import com.lanberio.widget.PlaybackPlayerView;

import java.io.File;
import java.io.IOException;

/**
 * 点播播放器
 */
public class PlaybackPlayer extends BasePlayer implements SeekBar.OnSeekBarChangeListener,
        DBOnlinePlayback {

    private static final int END_SEEK_NOW = 0;

    /**
     *点播播放控制view
     */
    private PlaybackPlayerView mPlaybackPlayerView;
    /**
     * 回调
     */
    private PlaybackMessageCallback cb;


    /**
     *默认seek超时计数
     */
    private static final int DEFAULT_SEEK_TIME = 6000;


    /**
     *播放总时长
     */
    private long totalTime = 1;

    /**
     *是否正在播放
     */
    public boolean playing = false;
    /**
     *播放状态
     */
    private boolean playstart = false;
    /**
     *退出状态
     */
    private boolean isdostop;

    /**
     *拖动前的时间
     */
    private long mStartSeekTime;

    /**
     * 点播开始结束时间戳
     */
    public long mBeginTime;
    /**
     * End timestamp of the recording, copied from sdk.getEndTime() in startDBYSuccess; it stays
     * unset until the first successful start.
     */
    public long mEndTime;

    /**
     * 当前播放时间
     */
    private long currentTime = 0;

    /**
     *真实的直播开始时间
     */
    private long realCourseStartTime;

    /**
     *播放速度
     */
    private float speed = 1.0f;

    /**
     * 播放总时间是否获取到
     */
    private boolean isrelleyOk = false;

    /**
     * 当前是否拖动中
     */
    private boolean isseetstart = false;

    /**
     *seek拖动回调
     */
    private ISeekbarDragCallback iSeekbarDragCallback;

    /**
     * 点播前缀地址
     */
    private String pathPreURL = Constants.PLAYBACK_URL;
    /**
     * 下载目录
     */
    private File downLoadFileDir;
    /**
     * Set lazily on the first startLocalDownLoad to the external cache dir plus
     * ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT; downLoadFileDir is built from it at the same moment, so
     * the two are always set together.
     */
    private String downPath;
    /**
     * 默认第一条线路播放
     */
    private volatile int internal_play_rounte_index = 0;
    /**
     * 已经请求切换线路
     */
    private volatile boolean startedChangeURL = false;
    /**
     *准备离开房间
     */
    private volatile boolean ready2LeaveRoom = false;

    /**
     *播放错误次数
     */
    public int failcount = 0;

    /**
     * 构造播放类
     *
     * @param context           context
     * @param mPlaybackPlayerView playbackview
     */
    public PlaybackPlayer(Context context, PlaybackPlayerView mPlaybackPlayerView) throws Exception {
        // The base constructor runs before the null check, so base setup has already happened even
        // when the view argument is rejected.
        super(context);
        setLogType("TYPE_ONLineLive_PLAY : ");
        if (null == mPlaybackPlayerView) {
            throw new RuntimeException("PlaybackPlayerView不能为null");
        }
        this.mPlaybackPlayerView = mPlaybackPlayerView;
        // Gives the view a back-reference to this player and registers it as the base player's
        // view listener, which seekTo later uses to clean the presentation.
        this.mPlaybackPlayerView.setPlayer(this);
        setPlayerViewListener(this.mPlaybackPlayerView);
        // Marks the player as non-live before any playback starts.
        init(context);
        // Stored in a base field; the result comes from CommonUtils.detectOpenGLES20 on this
        // context.
        isSupportOpengles20 = CommonUtils.detectOpenGLES20(context);
        LogUtils.d(logType,"isSupportOpengles20 : "+isSupportOpengles20);
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        super.init();
        LogUtils.e("playbackcode", "init : new sdk");
        // Clears the base isLive flag so this instance runs as an on-demand player.
        isLive = false;

    }


    /**
     * 播放初始化
     *
     * @param uid      the uid
     * @param nickname the nickname
     * @param roomId   the room id
     * @param playMod  the play mod
     * @param role     the role
     * @param timeOut  the time out
     * @param cb       the cb
     */
    @Deprecated
    public void initPlayInfo(String uid, String nickname, String roomId, int playMod, int role,
                             int timeOut, PlaybackMessageCallback cb) {
        this.cb = cb;

        // The remote path is prefix, separator, room id, separator; with prefix "P" and room "42"
        // it becomes "P/42/". realStart hands this path to the sdk.
        String path = pathPreURL + File.separator + roomId + File.separator;
        // Reuses a bean that authInit may already have built, so its partner id and app key
        // survive; otherwise a new room-id style bean is created.
        if (roomInfoBean == null) {
            roomInfoBean = new RoomInfoBean.RoomInfoTypeRoomid(nickname, true, null, null, roomId, role, uid).generateRoomInfoBean();
            roomInfoBean.setPlayMod(playMod);
            roomInfoBean.setTimeOut(timeOut);
            roomInfoBean.setPath(path);
        } else {
            roomInfoBean.setUid(uid);
            roomInfoBean.setNickname(nickname);
            roomInfoBean.setRoomId(roomId);
            roomInfoBean.setPlayMod(playMod);
            roomInfoBean.setRoleType(role);
            roomInfoBean.setTimeOut(timeOut);
            roomInfoBean.setPath(path);
        }

        // The same callback is also handed to the base player, so base and subclass report through
        // one listener.
        setBasecallback(cb);
        LogUtils.d(logType, "juid : " + uid + ",jnickname : " + nickname + ",jroomId :" + roomId
                + ",playMod：" + playMod + ",path:" + path);
    }

    /**
     * 使用authInfo初始化播放信息
     *
     * @param roomId   房间id
     * @param timeOut  链接超时时间
     * @param cb       状态回调接口
     */
    public void initPlayInfoByAuthInfo(String authInfo, String roomId, int timeOut, PlaybackMessageCallback cb) {
        // Unlike the room-id initPlayInfo, this always replaces roomInfoBean with a new auth-info
        // style bean.
        this.cb = cb;
        roomInfoBean = new RoomInfoBean.RoomInfoTypeAuthinfo(null, true, authInfo).generateRoomInfoBean();
        roomInfoBean.setPath(pathPreURL + File.separator + roomId + File.separator);
        roomInfoBean.setTimeOut(timeOut);
        roomInfoBean.setRoomId(roomId);
        roomInfoBean.setAuthInfo(authInfo);

        // Registers the callback with the base player as well as keeping it in cb.
        setBasecallback(cb);

        LogUtils.d(logType, "initPlayInfoByAuthInfo authInfo: ***,jroomId : " + roomId);
    }

    /**
     *初始化播放信息
     *
     * @param code     the code
     * @param nickname the nickname
     * @param roomId   the room id
     * @param playMod  the play mod
     * @param role     the role
     * @param timeOut  the time out
     * @param cb       the cb
     */
    @Deprecated
    public void initPlayInfoByCode(String code, String nickname, String roomId, int playMod,
                                   int role, int timeOut, PlaybackMessageCallback cb) {
        this.cb = cb;
        // Always replaces roomInfoBean; getAuthInfo later resolves the invite code into auth info
        // if no enter-room URL is set.
        roomInfoBean = new RoomInfoBean.RoomInfoTypeInviteCode(nickname, true, code).generateRoomInfoBean();
        roomInfoBean.setRoomId(roomId);
        roomInfoBean.setPlayMod(playMod);
        roomInfoBean.setRoleType(role);
        roomInfoBean.setTimeOut(timeOut);
        roomInfoBean.setPath(pathPreURL + File.separator + roomId + File.separator);

        setBasecallback(cb);
        LogUtils.d(logType, "code : " + code + ",jnickname : " + nickname + ",jroomId :" + roomId +
                ",playMod：" + playMod + ",path:" + roomInfoBean.getPath());
    }

    /**
     * 通过url初始化播放信息
     *
     * @param url      the url
     * @param roomId   the room id
     * @param playMod  the play mod
     * @param timeOut  the time out
     * @param cb       the cb
     * @param nickname the nickname
     */
    @Deprecated
    public void initPlayInfo(String url, String roomId, int playMod, int timeOut,
                             PlaybackMessageCallback cb, String nickname) {
        this.cb = cb;
        // Always replaces roomInfoBean; getAuthInfo later fetches auth info from this URL before
        // each download.
        roomInfoBean = new RoomInfoBean.RoomInfoTypeURL(nickname, true, url).generateRoomInfoBean();
        roomInfoBean.setPath(pathPreURL + File.separator + roomId + File.separator);
        roomInfoBean.setRoomId(roomId);
        roomInfoBean.setPlayMod(playMod);
        roomInfoBean.setTimeOut(timeOut);

        setBasecallback(cb);
        LogUtils.d(logType, "jurl : " + url + ",jroomId : " + roomId + ",playMod :" + playMod);
    }


    @Deprecated
    public void setPushVideoType(boolean isPushVideo) {

    }

    /**
     * 设置播放速度 speed的范围为0.5到2.0
     *
     * @param speedBeforeCheck the speed
     * @return the float
     */
    public float setSpeedPlay(float speedBeforeCheck) {
        // Returns -1 and leaves speed unchanged while QuickClickControl forbids triggering the
        // sdk.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }
        // Clamps into 0.5..2.0: 0.3 becomes 0.5, 2.5 becomes 2.0, and 1.25 is kept.
        if (speedBeforeCheck < 0.5f) {
            speed = 0.5f;
        } else if (speedBeforeCheck > 2.0f) {
            speed = 2.0f;
        } else {
            speed = speedBeforeCheck;
        }
        // AsyCalback reads the speed field when it handles SDK_CHANGE_SPEED, so if two calls come
        // before that message is handled, the later value is applied.
        sendAsyThreadMessage(PlaybackMessage.SDK_CHANGE_SPEED, 0, 0, null);

        return speed;
    }


    /**
     * True only when the global config holds a PLAYBACK_URL list with more entries than
     * routeIndex; with three routes, indices 0 to 2 pass.
     */
    private boolean canChangeURL(int routeIndex) {
        if (Constants.GlobalConfigure.comon != null
                && Constants.GlobalConfigure.comon.PLAYBACK_URL != null
                && Constants.GlobalConfigure.comon.PLAYBACK_URL.size() > routeIndex) {
            return true;
        }
        return false;
    }

    /**
     * Switches pathPreURL and the bean's path to the chosen route but does not restart;
     * interChangePlaybackURL pairs it with reStart.
     */
    private void changeURL(int routeIndex) {
        if (Constants.GlobalConfigure.comon != null
                && Constants.GlobalConfigure.comon.PLAYBACK_URL != null
                && Constants.GlobalConfigure.comon.PLAYBACK_URL.size() > routeIndex) {
            pathPreURL = Constants.GlobalConfigure.comon.PLAYBACK_URL.get(routeIndex).url;
            // Rebuilt with the room id already in the bean, so it must already be set.
            roomInfoBean.setPath(pathPreURL + File.separator + roomInfoBean.getRoomId() + File.separator);
            LogUtils.d(logType, "currenturl : " + roomInfoBean.getPath());
            return;
        }
        // An index outside the list leaves pathPreURL and the path unchanged.
        LogUtils.d(logType, "change route null!");
    }

    /**
     *
     * @param routeIndex 线路
     */
    public int changePlaybackURL(int routeIndex) {
        // Returns -1 without switching while QuickClickControl forbids triggering the sdk.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            return -1;
        }

        // startLocalDownLoad sets this flag and both download callbacks clear it, so a switch
        // asked for during a download is ignored yet still returns 0.
        if (startedChangeURL) {
            return 0;
        }

        // Stored so that if this route's download fails, onFail tries the route after the chosen
        // one.
        internal_play_rounte_index = routeIndex;

        if (cb != null) {
            cb.loadStart();
        }
        interChangePlaybackURL(routeIndex);
        return 0;
    }

    /**
     *获得可以切换线路数量
     *
     * @return counts
     */
    public int getCanChangeUrlCounts() {
        // Returns 0 when no global config or route list is present.
        if (Constants.GlobalConfigure.comon != null
                && Constants.GlobalConfigure.comon.PLAYBACK_URL != null) {
            return Constants.GlobalConfigure.comon.PLAYBACK_URL.size();
        }
        return 0;
    }

    private void interChangePlaybackURL(int routeIndex) {
        // The path must change before reStart so the restarted download uses the new route.
        changeURL(routeIndex);
        reStart();
    }

    /**
     *鉴权
     *
     * @param partnerId the partner id
     * @param appKey    the app key
     */
    public void authInit(String partnerId, String appKey) {
        if (roomInfoBean == null) {
            // Builds a room-id style bean that holds only the partner id and app key; a later
            // room-id initPlayInfo fills its other fields rather than replacing it.
            roomInfoBean = new RoomInfoBean.RoomInfoTypeRoomid(null, true, partnerId, appKey, null, 2, null).generateRoomInfoBean();
        } else {
            roomInfoBean.setPartnerId(partnerId);
            roomInfoBean.setAppkey(appKey);
        }
        // The credentials go to the sdk too, not only into the bean.
        sdk.initPartnerIdAndAppKey(partnerId, appKey);
        LogUtils.d(logType, "pid : " + partnerId + ",appkey : ***");

    }

    /**
     * Runs on the asynchronous handler for SDK_RESTART: it stops the running sdk playback and
     * repeats the download and start. realStart passes currentTime, so playback picks up at the
     * last reported position.
     */
    private void restart() {

        if (sdk != null) {
            int stopResult = sdk.stopDBYPB();
            LogUtils.e(logType, "restart stopResult:" + stopResult);
            startLocalDownLoad();
        }
    }

    /**
     * Chooses between an in-place restart and a fresh start, depending on whether startDBYSuccess
     * has run.
     */
    private void reStart() {
        if (chatModule != null) {
            chatModule.clear();
        }
        // Once playback has started, the flag is cleared, the seek timeout is set to 0 and
        // SDK_RESTART is queued, which reaches restart().
        if (playstart) {
            playstart = false;
            if (sdk != null) {
                sdk.setSeekTimeoutCount(0);
            }
            sendAsyThreadMessage(PlaybackMessage.SDK_RESTART, 0, 0, null);
        }
        else {
            // Before any successful start, it falls back to startPlayback, which checks the
            // network and parameters again.
            startPlayback();
        }
    }

    /**
     * 设置水印
     *
     * @param weaterMarkText 水印文字
     * @param colorRGB       字体颜色
     */
    public void setWeaterMarkText(String weaterMarkText, int colorRGB) {
        if (null != mPlaybackPlayerView) {
            mPlaybackPlayerView.getValsafenDrawView().setWatermarkContent(weaterMarkText, colorRGB);
        }
    }

    /**
     * 初始化本地播放器
     *
     * @param view the local view
     */
    public void setVideoView(JYVideoView teacherVideo, JYVideoView studentVideo) {
        // Passes both views straight to PlaybackPlayerView; no null check is made.
        mPlaybackPlayerView.setVideoView(teacherVideo, studentVideo);
    }


    /**
     * 控制栏seekbar,每次的播放比列都是0到500
     *
     * @param seekBar the seek bar
     */
    public void setSeekBar(SeekBar seekBar) {
        // A null bar fails at once with a RuntimeException instead of failing later in the view.
        if (null == seekBar) {
            throw new RuntimeException("SeekBar不能为空");
        }
        mPlaybackPlayerView.setOutSeekbar(seekBar);
    }

    /**
     * 设置拖动回调
     *
     * @param iSeekbarDragCallback the seekbar drag callback
     */
    public void setSeekbarDragCallback(ISeekbarDragCallback iSeekbarDragCallback) {
        this.iSeekbarDragCallback = iSeekbarDragCallback;
    }

    /**
     * laneseekbar
     *
     * @param lanseekBar the seek bar
     */
    public void setLanSeekBar(SeekBar lanseekBar) {
        if (null == lanseekBar) {
            throw new RuntimeException("SeekBar不能为空");
        }
        mPlaybackPlayerView.setLanSeekBar(lanseekBar);
    }

    /**
     * 设置状态监听
     *
     * @param cb the cb
     */
    public void setPlaybackMessageCallback(PlaybackMessageCallback cb) {
        this.cb = cb;
        setBasecallback(cb);
    }

    /**
     * Sets progress.
     *
     * @param time the time
     * @throws Exception the exception
     */
    public void setProgress(String time) throws Exception {
        // Calls are ignored silently until TOTAL_TIME has been handled, because progress is a
        // fraction of totalTime.
        if (!isrelleyOk) {
            return;
        }

        long mseconds = CommonUtils.stringTime2long(time);

        // Both values are in milliseconds; a time past the total length throws instead of seeking.
        if (mseconds < 0 || mseconds > totalTime) {
            throw new Exception("你传入的时间超出了播放时间");
        }

        // The long division runs before the 0.5 is added: for 30000 ms of 120000 ms,
        // 500*30000*1000/1000/120000 = 125, then 125.5 is cast back to 125.
        int progress = (int) (500L * mseconds * 1000L / 1000L / totalTime + 0.5);

        mPlaybackPlayerView.setSeekProgress(progress);
        // The bar moves at once, but seekTo does nothing until playstart is set.
        seekTo((int) mseconds);
    }

    private boolean checkUrlUnvalue() {
        // An empty enter-room URL tells getAuthInfo that an invite-code room still needs its auth
        // info looked up.
        return TextUtils.isEmpty(roomInfoBean.getEnterRoomUrl());
    }

    /**
     * Resolves auth info for each entry style before a download; the auth-info style needs no
     * lookup and falls to default.
     */
    private void getAuthInfo() {
        switch (roomInfoBean.getEnterRoomWay()) {
            // For invite codes the lookup happens only when no enter-room URL is set.
            case EnterRoomType.ENTER_ROOM_INVITE_CODE:

                if (checkUrlUnvalue()) {
                    resetURlOnCode();
                }

                break;
            case EnterRoomType.ENTER_ROOM_URL:
                resetURLOnUrl(roomInfoBean.getEnterRoomUrl());
                break;
            case EnterRoomType.ENTER_ROOM_ROOMID:
                // For room-id entry the lookup URL is generated from the bean's own fields by
                // GetAuthInfoHelper.
                resetURLOnUrl(GetAuthInfoHelper.generateUrl(roomInfoBean));
                break;
            default:
                break;


        }

    }

    /**
     * Runs on the asynchronous handler: it fetches the data file for the current route, keeps a
     * per-room copy keyed by ETag, and starts playback from the local copy.
     */
    private void startLocalDownLoad() {
        // Blocks changePlaybackURL until one of the download callbacks clears it.
        startedChangeURL = true;
        if (TextUtils.isEmpty(downPath)) {
            // The temporary download dir sits under the app's external cache.
            downPath = mContext.getExternalCacheDir().getAbsolutePath() + Constants.ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT;
            downLoadFileDir = new File(downPath);
        }

        if (!downLoadFileDir.exists()) {
            downLoadFileDir.mkdirs();
        }

        // On success, the auth-info lookups rewrite roomId and path through
        // dealInfoOngetAuthinfoSuccess.
        getAuthInfo();

        // The request URL is the route path plus ONLINE_PLAY_BACK_LAST_NAME, the same file name
        // used for the cached copy.
        OkhttpUtils.getInstance().getSyn(roomInfoBean.getPath() + Constants.ONLINE_PLAY_BACK_LAST_NAME,
                new OkhttpUtils.ResultCallback<Object>() {

                    @Override
                    public void onFail(Exception e) {
                        startedChangeURL = false;
                        // Moves to the next route before checking it: with three routes, a failure
                        // on route 0 tries route 1, and CHANGE_ROUNTE_INDEX_RESTART makes
                        // handleMessage call interChangePlaybackURL with that index.
                        if (canChangeURL(++internal_play_rounte_index)) {
                            LogUtils.d(logType, "download internal auto changePlayURl  : " + roomInfoBean.getPath() + "," + "error:" + e.toString());
                            sendMessage2Main(PlaybackMessage.CHANGE_ROUNTE_INDEX_RESTART, 311, 0, null);
                        } else {
                            // When no route is left, the index goes back to 0 so the next attempt
                            // begins at the first route, and PB_HTTP_ERR goes through
                            // CLIENT_STATUS to disposeStatucode.
                            internal_play_rounte_index = 0;
                            LogUtils.d(logType, "download error: " + e.toString());
                            sendMessage2Main(PlaybackMessage.CLIENT_STATUS, StatusCode.PB_HTTP_ERR, 0, null);
                        }

                    }

                    @Override
                    public void onSuccess(Object response) {
                        startedChangeURL = false;
                        // Only an okhttp3 Response is processed; any other response object ends
                        // the callback without starting playback.
                        if (response instanceof okhttp3.Response) {
                            okhttp3.Response mResponse = (okhttp3.Response) response;
                            // The response body is written into the temporary dir, under a file
                            // name equal to that dir's own suffix.
                            FileUtil.wiriteFile(new File(downLoadFileDir, Constants.ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT), mResponse);

                            File file = new File(mContext.getExternalCacheDir().getAbsolutePath() + Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE);
                            // If the private cache root cannot be created, the callback returns
                            // without starting playback and without reporting a status.
                            if (!file.exists())
                                if (!file.mkdirs()) {
                                    LogUtils.d(logType, "down load completed create real private store false");
                                    return;
                                }

                            String etag = FileUtil.getTag(mResponse);
                            // The ETag recorded for this room id in preferences; "-1" is returned
                            // when none has been stored.
                            String recordetag = PreferencesUtils.getString(mContext, roomInfoBean.getRoomId(), "-1");
                            boolean isSame = false;

                            // Per-room cache dir: external cache, plus
                            // ONLINE_PLAY_BACK_LOGPATH_PRIVATE, plus room id; the playable file is
                            // ONLINE_PLAY_BACK_LAST_NAME inside it.
                            String downLoadURL = mContext.getExternalCacheDir().getAbsolutePath() + Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE + roomInfoBean.getRoomId();
                            String downLoadFullPath = downLoadURL + File.separator + Constants.ONLINE_PLAY_BACK_LAST_NAME;
                            file = new File(downLoadURL);
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            boolean haveServerFile = true;

                            // listFiles returns null when the path is not a directory, which also
                            // counts as having no cached file.
                            File files[] = file.listFiles();
                            if (files == null || files.length <= 0) {
                                haveServerFile = false;
                            }

                            // The cached copy is reused only when the server ETag matches the
                            // stored one and the room dir is not empty.
                            if (recordetag.equals(etag) && haveServerFile) {
                                isSame = true;
                            }

                            if (isSame) {
                                //删除文件

                                if (downLoadFileDir != null && downLoadFileDir.listFiles() != null && downLoadFileDir.listFiles().length > 0) {

                                    // With a matching ETag the fresh download is thrown away: the
                                    // first entry of the temp dir is deleted, then the dir itself.
                                    downLoadFileDir.listFiles()[0].delete();
                                    downLoadFileDir.delete();
                                }

                                realStart(downLoadFullPath);
                            } else {

                                // With a new ETag, playback starts only if the temp dir holds a
                                // download; an empty temp dir leaves the player idle.
                                if (downLoadFileDir != null && downLoadFileDir.listFiles() != null && downLoadFileDir.listFiles().length > 0) {

                                    File localFile = downLoadFileDir.listFiles()[0];
                                    File FullPath = new File(downLoadFullPath);
                                    try {
                                        // The new download replaces the cached copy, and the ETag
                                        // is stored only after the copy succeeds, so a failed copy
                                        // cannot mark stale data as current.
                                        FileUtil.fileCopy(localFile, FullPath);
                                        PreferencesUtils.putString(mContext, roomInfoBean.getRoomId(), etag);
                                        localFile.delete();
                                        downLoadFileDir.delete();
                                    } catch (IOException e) {
                                        // A failed copy removes the temp dir and reports
                                        // PB_HTTP_ERR instead of starting playback.
                                        downLoadFileDir.delete();
                                        e.printStackTrace();
                                        LogUtils.d(logType, " down load complete copy failed " + e.toString());
                                        sendMessage2Main(PlaybackMessage.CLIENT_STATUS, StatusCode.PB_HTTP_ERR, 0, null);
                                        return;
                                    }

                                    realStart(downLoadFullPath);
                                }
                            }
                        }

                    }
                });

    }

    private void resetWhenPlayFinish() {
        if (chatModule != null) {
            chatModule.clear();
        }

    }

    /**
     * A failed lookup is only logged, leaving roomInfoBean as it was.
     */
    private void resetURLOnUrl(String url) {

        GetAuthInfoHelper.getAuthInfoByURl(url, new AuthInfoCallback() {
            @Override
            public void getAuthInfoFailed(Exception e) {
                LogUtils.e(logType, "getAuthInfoFailed:" + e.toString());
            }

            @Override
            public void getAuthInfoSuccess(AuthInfoBean bean, String authInfo) {
                dealInfoOngetAuthinfoSuccess(bean, authInfo);
            }
        });
    }

    private void dealInfoOngetAuthinfoSuccess(AuthInfoBean bean, String authInfo) {
        // Only a response that carries auth info changes the bean; the room id from the server
        // then replaces the caller's, and the path is rebuilt with the current route prefix.
        if (bean != null && bean.getAuthInfo() != null) {
            roomInfoBean.setAuthInfo(authInfo);
            roomInfoBean.setAuthInfoBean(bean);
            roomInfoBean.setRoomId(bean.getAuthInfo().getRoomId());
            roomInfoBean.setPath(pathPreURL + File.separator + roomInfoBean.getRoomId() + File.separator);
        }
    }

    private void resetURlOnCode() {
        // Resolves the invite code together with the nickname; the result is handled the same way
        // as a URL lookup.
        GetAuthInfoHelper.getAuthInfoByCode(roomInfoBean.getInviteCode(), roomInfoBean.getNickname(), new AuthInfoCallback() {
            @Override
            public void getAuthInfoFailed(Exception e) {
                LogUtils.e(logType, "getAuthInfoFailed:" + e.toString());
            }

            @Override
            public void getAuthInfoSuccess(AuthInfoBean bean, String authInfo) {
                dealInfoOngetAuthinfoSuccess(bean, authInfo);
            }
        });
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        if (ConnectUtils.CheckNetWork(mContext) == false) {
            if (cb != null) {
                cb.networkNotConnected();
                return;
            }
        }

        // Without room info, the callback gets METHOD_INVOKE_ERROR and nothing is queued.
        if (roomInfoBean == null) {
            if (cb != null) {
                cb.statusCode(StatusCode.METHOD_INVOKE_ERROR, "");
            }
            return;
        }
        // checkParam returning -1 means the parameters are invalid, which yields PARAMS_INVALID.
        if (roomInfoBean.checkParam() != -1) {
            // Both flags are reset so that a previous stop does not suppress playFinish and seeks
            // stay blocked until startDBYSuccess.
            ready2LeaveRoom = false;
            playstart = false;
            cb.loadStart();
            // The download and the sdk start run on the asynchronous handler, not on the caller's
            // thread.
            sendAsyThreadMessage(PlaybackMessage.SDK_DOWN_LOAD_DAT2START, 0, 0, null);
        } else {
            cb.statusCode(StatusCode.PARAMS_INVALID, "");
        }
    }

    /**
     * Starts the sdk with the downloaded local file and the remote path, then reports the start
     * result to mHandler.
     */
    private void realStart(String downLoadURL) {

        LogUtils.d(logType, "realStart pathPreURL：" + downLoadURL + " , downLoadURL:" + roomInfoBean.getPath());

        // Stays -1 when sdk is null or the entry style matches none of the cases.
        int SDKStart = -1;

        if (sdk != null) {
            // The sdk reads from the local file that startLocalDownLoad cached.
            sdk.setOnlinePlaylocalPath(downLoadURL);
            sdk.switchDomain(DBYHelper.getInstance().isUsedDBNetDomain());

            sdk.switchProtocol(DBYHelper.getInstance().isUseHttpsProtocol());
            // Arms the seek timeout; pause, stop and restart set it back to 0.
            sdk.setSeekTimeoutCount(DEFAULT_SEEK_TIME);
            // Any earlier sdk playback is stopped before the new start.
            sdk.stopDBYPB();

            switch (roomInfoBean.getEnterRoomWay()) {
                case EnterRoomType.ENTER_ROOM_INVITE_CODE:
                case EnterRoomType.ENTER_ROOM_URL:
                case EnterRoomType.ENTER_ROOM_AUTHINFO:
                case EnterRoomType.ENTER_ROOM_ROOMID:
                    // All four entry styles start through auth info, which the earlier steps fill
                    // in; the start position is currentTime, so a restart or a pre-start drag
                    // resumes there.
                    SDKStart = sdk.startDBYPBAuthInfo(roomInfoBean.getPath(), 0, (int) currentTime,
                            roomInfoBean.getPlayMod(), roomInfoBean.getAuthInfo(), roomInfoBean.getTimeOut());

                    break;

                default:
                    break;
            }
        }

        LogUtils.d(logType, "startPlayback start : start result：" + SDKStart + " , downLoadURL:" + roomInfoBean.getPath());

        // handleMessage passes the result to enterRoomResultCallback and then to disposeStatucode,
        // which starts the success path for ALL_OK.
        sendMessage2Main(PlaybackMessage.ENETER_ROOM_RESULT, SDKStart, 0, null);
    }

    /**
     * 停止播放
     *
     * @return int
     */
    public int stopPlayback() {
        // Set first so that a TYPE_PLAY_FINISH handled later does not call cb.playFinish.
        ready2LeaveRoom = true;
        if (sdk != null) {
            sdk.setSeekTimeoutCount(0);
        }

        // Cancels the in-flight data download through OkhttpUtils before the sdk is stopped.
        OkhttpUtils.getInstance().closeDownLoadTask();
        // The true flag makes AsyCalback clear queued events and post STOPDBY_RESULT, so the
        // callback receives STOPSUCCESS.
        sendAsyThreadMessage(PlaybackMessage.SDK_STOP, 0, 0, true);
        // Lets release skip its own sdk stop.
        isdostop = true;
        return 0;
    }


    /**
     * Runs on the asynchronous handler for SDK_SEEK and does the sdk call itself.
     */
    private void seekByTime(int seekOrgiMillisecond) {
        if (sdk == null) {
            return;
        }

        if (chatModule != null) {
            chatModule.clear();
        }

        // A non-negative result counts as success: analytics records the jump from mStartSeekTime,
        // and SEEK_END leads to cb.connected; a negative result becomes SEEK_ERROR and
        // connectFail.
        int seekResult = sdk.seekTo(seekOrgiMillisecond);

        if (seekResult >= 0) {
            if (mAnalysisCollectUtils != null) {
                mAnalysisCollectUtils.seek(mStartSeekTime, seekOrgiMillisecond);
            }
            sendMessage2Main(PlaybackMessage.SEEK_END, seekResult, 0, null);
        } else {
            sendMessage2Main(PlaybackMessage.SEEK_ERROR, seekResult, 0, null);
        }
    }

    private void seekTo(int seekOrgiMillisecond) {
        // Seeks are dropped until startDBYSuccess sets playstart.
        if (!playstart) {
            return;
        }

        if (mPlayerViewListener != null) {
            mPlayerViewListener.presentationClean();
        }

        // SEEK_START makes the callback show loading before the asynchronous seek runs.
        sendMessage2Main(PlaybackMessage.SEEK_START, 0, 0, null);
        sendAsyThreadMessage(PlaybackMessage.SDK_SEEK, seekOrgiMillisecond, 0, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only while the user drags after a start: progress 250 with totalTime 120000 shows 60000
        // ms. arg2 = 1 tells handleMessage not to move the bar back.
        if (isseetstart && playstart) {
            sendMessage2Main(PlaybackMessage.CURRENT_TIME, 0, 1, CommonUtils.long2TimeString(seekBar.getProgress() * totalTime / 500));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The drag flag makes durationCallBack ignore sdk positions until the finger lifts.
        isseetstart = true;
        // The position before the drag, later passed to analytics as the seek's start point.
        mStartSeekTime = seekBar.getProgress() * totalTime / 500;
        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.startDrag();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isseetstart = false;
        int progress = seekBar.getProgress();
        // Only the displayed bar is held at 499; currentTime below uses the raw progress, so 500
        // with a total of 120000 seeks to 120000.
        if (progress == 500) {
            progress = 499;
        }
        if (playstart) {
            mPlaybackPlayerView.setSeekProgress(progress);
        }
        // Updated even before a start, so a later realStart begins at the dragged position.
        currentTime = seekBar.getProgress() * totalTime / 500;
        seekTo((int) currentTime);
        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.endDrag();
        }

    }

    /**
     * 是否正在拖动
     *
     * @return the boolean
     */
    public boolean isseeking() {
        return isseetstart;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Clearing playing makes disposeStatucode swallow the loading codes while paused, and the
        // zero timeout stays because AsyCalback re-arms it only while playing.
        playing = false;
        if (sdk != null) {
            sdk.setSeekTimeoutCount(0);
        }
        // UI_2_SDK_PAUSE_API calls sdk.pausePBApi and pauses analytics.
        sendAsyThreadMessage(PlaybackMessage.UI_2_SDK_PAUSE_API, 0, 0, 0);
    }

    /**
     * 恢复播放
     */
    @Override
    public void recovery() {
        // playing is set so loading codes are shown again, and analytics resumes before the sdk
        // call is queued.
        super.recovery();
        playing = true;
        if (mAnalysisCollectUtils != null) {
            mAnalysisCollectUtils.resume();
        }

        sendAsyThreadMessage(PlaybackMessage.SDK_RECOVERPBAPI, 0, 0, 0);
    }

    @Override
    public void setRoomInfoBean(RoomInfoBean roomInfoBean) {
        super.setRoomInfoBean(roomInfoBean);
        // Rebuilt from the current route prefix and the new bean's room id.
        roomInfoBean.setPath(pathPreURL + File.separator + roomInfoBean.getRoomId() + File.separator);
    }

    /**
     * 切换播放或暂停上的具体实现方式
     *
     * @param isPlay the is play
     */
    public void play(boolean isPlay) {
        // Updates the UI state first through PLAY_PAUSE (arg1 0 or 1 becomes cb.playPuase), then
        // queues onlineplaybackpause or onlineplaybackplay. It does not touch playing or
        // analytics, unlike pause and recovery.
        if(!isPlay){
            sendMessage2Main(PlaybackMessage.PLAY_PAUSE, 0, 0, 0);
            sendAsyThreadMessage(PlaybackMessage.SDK_PAUSE, 0, 0, 0);
        } else {
            sendMessage2Main(PlaybackMessage.PLAY_PAUSE, 1, 0, 0);
            sendAsyThreadMessage(PlaybackMessage.SDK_RECOVER, 0, 0, 0);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        super.release();
        playing = false;

        if (sdk != null) {
            // Detaching the callback stops further sdk callbacks into this player.
            sdk.setCallback(null);
            // After stopPlayback or play end the sdk is not stopped again. Otherwise it is stopped
            // on the thread pool and then nulled, after which AsyCalback drops every message.
            if (!isdostop) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final int SDK_STOP_RESULT = sdk.stopDBYPB();
                        LogUtils.d(logType, "playbackcode release " + " destory stopResult:" + SDK_STOP_RESULT);
                        playstart = false;
                        sdk = null;
                    }
                });
            }
        }

        // With mHandler nulled, sendMessage2Main does nothing, so late sdk callbacks post nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mPlaybackPlayerView != null) {
            mPlaybackPlayerView.destory();
            mPlaybackPlayerView = null;
        }

        if (mAnalysisCollectUtils != null) {
            mAnalysisCollectUtils.stop();
        }
        ImageLoader.getinstance().destoryImageLoader();

        // Requests a garbage collection after the references are dropped.
        Runtime.getRuntime().gc();

    }

    @Override
    public void handleMessage(Message msg) {
        boolean extFalg = false;
        // The base handler sees every message first.
        super.handleMessage(msg);
        switch (msg.what) {
            case PlaybackMessage.CURRENT_TIME:
                // arg2 0 comes from durationCallBack and moves the bar; drag previews use arg2 1
                // and only update the time text.
                if (msg.arg2 == 0) {
                    mPlaybackPlayerView.setSeekProgress(msg.arg1);
                }
                if (cb != null) {
                    cb.currentTime((String) msg.obj);
                }
                break;
            case PlaybackMessage.TOTAL_TIME:
                // From here on setProgress accepts calls.
                isrelleyOk = true;
                if (cb != null) {
                    cb.getTotalTime((String) msg.obj);
                }
                break;
            case PlaybackMessage.ENETER_ROOM_RESULT:
                if (msg.arg1 == 0) {
                    if (enterRoomResultCallback != null) {
                        enterRoomResultCallback.enterRoomSuccess();
                    }

                } else {
                    if (enterRoomResultCallback != null) {
                        enterRoomResultCallback.enterRoomFailed(msg.arg1);
                    }

                }
                // The same result code also goes through disposeStatucode, so a start result of
                // ALL_OK begins the success path.
                disposeStatucode(msg.arg1);

                break;
            case PlaybackMessage.CLIENT_STATUS:
                // True means the code was fully handled (for example the success path) and
                // handling ends here.
                extFalg = disposeStatucode(msg.arg1);
                if (extFalg) {
                    return;
                }
                break;
            case PlaybackMessage.STOPDBY_RESULT:
                if (cb != null) {
                    cb.statusCode(StatusCode.STOPSUCCESS, "" + msg.arg1);
                }
                break;
            case PlaybackMessage.TYPE_PLAY_FINISH:
                // Set to 0 so the next start begins at the start of the recording.
                currentTime = 0;
                mPlaybackPlayerView.playFinish();
                if (sdk != null) {
                    sdk.setSeekTimeoutCount(0);
                }

                // Passing false skips clearEventsInQ and STOPDBY_RESULT, so a natural finish does
                // not report STOPSUCCESS.
                sendAsyThreadMessage(PlaybackMessage.SDK_STOP, 0, 0, false);
                resetWhenPlayFinish();
                if (cb != null) {
                    // After stopPlayback the method returns here, so playFinish is not reported
                    // and playstart is not cleared.
                    if (ready2LeaveRoom) {
                        return;
                    }
                    cb.playFinish();
                }
                playstart = false;
                break;
            case PlaybackMessage.SEEK_NO_PPT:
                mPlaybackPlayerView.setNoPPt();
                break;
            case PlaybackMessage.SEEK_END:
                if (cb != null) {
                    cb.connected();
                }

                break;
            case PlaybackMessage.SEEK_ERROR:
                if (cb != null) {
                    cb.connectFail("不太好，正在努力加载中...");
                }
                break;

            case PlaybackMessage.HIDE_VIDEO_FRAME:
                if (videoCallback != null) {
                    videoCallback.hidenVideo(msg.arg1);
                }
                break;
            case PlaybackMessage.VIDEO_FRAME:
                if (videoCallback != null) {
                    videoCallback.showvideo(msg.arg1);
                }
                break;
            case PlaybackMessage.PLAY_PAUSE:
                // arg1 1 means playing, 0 means paused.
                boolean isplay = msg.arg1 == 1 ? true : false;
                if (cb != null) {
                    cb.playPuase(isplay);
                }
                break;


            case PlaybackMessage.LOAD_FILE_END:
                if (cb != null) {
                    cb.connected();
                }
                break;

            case PlaybackMessage.SEEK_START:
                if (cb != null) {
                    cb.loadStart();
                }
                break;
            case PlaybackMessage.CHANGE_ROUNTE_INDEX_RESTART:
                // The index was already moved on by the download onFail.
                interChangePlaybackURL(internal_play_rounte_index);
                break;
            default:
                break;
        }

    }

    /**
     * 状态码
     *
     * @param code the code
     * @return the boolean
     */
    @Override
    public boolean disposeStatucode(int code) {
        // Without a callback nothing is reported, and the base handler is not consulted.
        if (cb == null) {
            return false;
        }
        switch (code) {
            case StatusCode.ALL_OK:
                // Success runs startDBYSuccess and returns true without passing the code to the
                // base handler.
                startDBYSuccess();
                return true;
            case StatusCode.AUTH_HTTP_ERR:
                cb.connected();
                cb.statusCode(code, "协议设置不符");
                LogUtils.e(logType, "code : " + code);
                break;
            // These codes are ignored here and reach only the base handler.
            case StatusCode.GETAUTHINFO_BEGIN:
            case StatusCode.GETAUTHINFO_OK:
            case StatusCode.PB_SEEK_ERROR:
            case StatusCode.PB_READ_TIMEOUT:
            case StatusCode.PB_READ_END:
                break;
            case StatusCode.PB_HTTP_ERR:
            case StatusCode.PB_LOCALPATH_ERR:
            case StatusCode.PB_JSON_ERR:
            case StatusCode.PB_MODE_ERR:
            case StatusCode.PB_AUTH_ERR:
            case StatusCode.PB_DUPLICATE_LOGIN:
            case StatusCode.PLAYBACK_DATA_OPEN_FAIL:
            case StatusCode.PLAYBACK_DATA_EMPTY_CONTENT:
                cb.statusCode(code, "");
                break;
            // File read errors add to failcount, which is not reset anywhere in this class, and
            // report it with the current route prefix to AvDownAnalysis.
            case StatusCode.PB_OPENFILE_ERR:
            case StatusCode.PB_FLVFILE_ERR:
            case StatusCode.PB_READFILE_ERR:
                cb.connected();
                cb.statusCode(code, "");
                LogUtils.e(logType, "code : " + code);
                failcount++;

                AvDownAnalysis.getInstance().sendMediaLoadFailed(pathPreURL, failcount);
                break;
            // Loading codes show a loading state only while playing; while paused they return true
            // and skip the base handler.
            case StatusCode.PB_LOADING_FILE:
                if (playing) {
                    cb.loadStart();
                    LogUtils.e(logType, "code : " + code);
                } else {
                    return true;
                }

                break;
            case StatusCode.PB_LOADING_FILE_OK:
                if (playing) {
                    sendMessage2Main(PlaybackMessage.LOAD_FILE_END, 0, 0, 0);
                    LogUtils.e(logType, "code : " + code);
                } else {
                    return true;
                }

                break;
            // The restart runs on the asynchronous handler and goes through restart(), which
            // downloads again.
            case StatusCode.PB_RESTART_ERROR:
                sendAsyThreadMessage(PlaybackMessage.SDK_RESTART, 0, 0, null);
                break;
            default:
                // Any unlisted code goes to the callback together with a connectFail message.
                cb.statusCode(code, "");
                cb.connectFail("网络不太好，正在努力加载中...");
                LogUtils.e(logType, "code : " + code);
                break;

        }
        // Codes that break out of the switch also go to the base handler, whose result is
        // returned.
        return super.disposeStatucode(code);
    }

    @Override
    public void startDBYSuccess() {
        if (chatModule != null) {
            chatModule.clear();
        }
        // playstart enables seeks, drag previews and the in-place restart path in reStart.
        playstart = true;
        playing = true;
        cb.connected();
        // Begin and end come from the sdk once playback has started, so they are not set before
        // this point.
        mBeginTime = sdk.getBeginTime();
        mEndTime = sdk.getEndTime();
        // Analytics is created again on each successful start and started at once.
        initAnalysisCollectUtils();
        mAnalysisCollectUtils.start();
        LogUtils.e(logType, "enter room success");
    }

    @Override
    public void presentationOff() {
        sendMessage2Main(PlaybackMessage.SEEK_NO_PPT, 0, 0, null);
    }

    @Override
    public void totalTimeCallBack(long totaltime) {
        // Stored before the message so that progress math in durationCallBack and the seek bar
        // uses the new total.
        totalTime = totaltime;
        sendMessage2Main(PlaybackMessage.TOTAL_TIME, 0, 0, CommonUtils.long2TimeString(totaltime));
    }

    @Override
    public void durationCallBack(long timeMillis) {
        // Sdk position updates are ignored during a drag so that they do not fight the user's
        // thumb.
        if (isseetstart) {
            return;
        }

        currentTime = timeMillis;
        // A negative time shows as 0, but the progress below uses the raw value.
        if (currentTime < 0) {
            currentTime = 0;
        }

        if (mAnalysisCollectUtils != null) {
            mAnalysisCollectUtils.setCurrentTime(currentTime);
        }

        // Position scaled to the 0..500 bar: 30000 of 120000 ms gives 125.
        long progress = (timeMillis * 500 / totalTime);
        sendMessage2Main(PlaybackMessage.CURRENT_TIME, (int) progress, 0, CommonUtils.long2TimeString(currentTime));
    }

    @Override
    public void startTimestampCallBack(long beginTime) {
        realCourseStartTime = beginTime;
    }

    @Override
    public void playEndCallBack() {
        // The finish is handled on mHandler, which stops the sdk and tells the callback.
        sendMessage2Main(PlaybackMessage.TYPE_PLAY_FINISH, 0, 0, null);
        // Lets release skip its own sdk stop.
        isdostop = true;

    }


    /**
     * seek 成功
     */
    @Override
    public void seekOverCallback() {
        sendMessage2Main(PlaybackMessage.SEEK_END, 0, 0, null);
    }

    private void sendMessage2Main(int what, int arg1, int arg2, Object obj) {

        // Messages are dropped silently once release has nulled mHandler.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public int pushPcmData(int handle, byte[] pcmData, int length) {

        // Each audio frame reports media time for the current route prefix to analytics.
        AvDownAnalysis.getInstance().sendMediaTime(true, pathPreURL, handle);

        return super.pushPcmData(handle, pcmData, length);
    }

    @Override
    public int initAudioPcm(String pcmMetaFormat) {

        AvDownAnalysis.getInstance().setmediaLoadTimeTemp(true, pcmMetaFormat, audioHandler);
        return super.initAudioPcm(pcmMetaFormat);
    }

    @Override
    public int initVideoPlay(String videoMetaFormat) {
        // The role check needs sdk.getRoleByUid, so it is queued for the asynchronous handler
        // rather than run here.
        sendAsyThreadMessage(PlaybackMessage.LOG_RECORD_INITVIDEO, 0, 0, videoMetaFormat);

        return super.initVideoPlay(videoMetaFormat);
    }

    @Override
    public BasePlayer.BaseAsyCalback getAsycallback() {
        // Supplies the AsyCalback whose handleMessage processes the SDK_* messages this class
        // queues.
        return new AsyCalback();
    }

    @Override
    public void destroyVideoPlayer(int handle) {
        // Stays 0 when the handle is in neither map and view binding is off.
        int role = 0;
        if (isUsedVideoViewBind()) {
            // With view binding, the handle itself is the value passed on.
            role = handle;
        } else if (teacherVideoMap.containsValue(handle)) {
            role = RoleType.ROLE_TYPE_TEACHER;
        } else if (studentVideoMap.containsValue(handle)) {
            role = RoleType.ROLE_TYPE_STUDENT;
        }
        // The role is looked up in the maps before the base player destroys the handle.
        super.destroyVideoPlayer(handle);

        if (!isUsedVideoViewBind()) {
            // HIDE_VIDEO_FRAME reaches videoCallback.hidenVideo with the role found above.
            sendMessage2Main(PlaybackMessage.HIDE_VIDEO_FRAME, role, 0, null);
        }

        LogUtils.d(logType, "VideoPlayer destroy defalutrole: " + role + ",handle : " + handle);
    }

    @Override
    public void initAnalysisCollectUtils() {
        super.initAnalysisCollectUtils();
    }

    /**
     * Handles the messages queued by sendAsyThreadMessage, off mHandler, covering the download,
     * sdk start, stop, seek, speed, pause and restart calls.
     */
    public class AsyCalback extends BaseAsyCalback {

        @Override
        public boolean handleMessage(Message msg) {
            // Once release has nulled sdk, every message is dropped and reported as not handled.
            if (sdk == null) {
                return false;
            }
            switch (msg.what) {
                case PlaybackMessage.SDK_DOWN_LOAD_DAT2START:
                    startLocalDownLoad();
                    break;
                case PlaybackMessage.SDK_START:
                    String localPath = (String) msg.obj;
                    realStart(localPath);
                    break;
                case PlaybackMessage.SDK_RECOVER:
                    if (sdk != null) {
                        int result = sdk.onlineplaybackplay();
                        LogUtils.d(logType, "playbackcod onlineplaybackplayResult : " + result);
                    }
                    break;
                case PlaybackMessage.SDK_PAUSE:
                    if (sdk != null) {
                        int pauseResult = sdk.onlineplaybackpause();
                        LogUtils.d(logType, "playbackcod onlineplaybackpauseResult : " + pauseResult);
                    }
                    break;
                case PlaybackMessage.UI_2_SDK_PAUSE_API:
                    if (sdk != null) {
                        int pausePBResult = sdk.pausePBApi();
                        if (mAnalysisCollectUtils != null) {
                            mAnalysisCollectUtils.pause();
                        }
                        LogUtils.d(logType, "playbackcod pause : " + pausePBResult);
                    }
                    break;

                case PlaybackMessage.SDK_RECOVERPBAPI:
                    if (sdk != null) {
                        int recoveryResult = sdk.recoveryPBApi();
                        LogUtils.d(logType, "playbackcod recovery : " + recoveryResult);
                    }
                    break;
                case PlaybackMessage.SDK_STOP:
                    int stopResult = -1;
                    if (sdk != null) {
                        stopResult = sdk.stopDBYPB();
                        LogUtils.e(logType, "SDK_STOP result:" + stopResult);
                        isdostop = true;
                        // Only stopPlayback sends true: queued events are cleared and
                        // STOPDBY_RESULT is posted; a natural finish sends false.
                        if (msg.obj instanceof Boolean && (Boolean) msg.obj) {
                            clearEventsInQ();
                            sendMessage2Main(PlaybackMessage.STOPDBY_RESULT, stopResult, 0, null);
                        }
                    }
                    break;
                case PlaybackMessage.SDK_CHANGE_SPEED:
                    if (sdk != null) {
                        sdk.setPlaySpeed(speed);
                    }
                    break;
                case PlaybackMessage.SDK_SEEK:
                    seekByTime(msg.arg1);
                    break;
                case PlaybackMessage.SDK_RESTART:
                    restart();
                    break;
                case PlaybackMessage.LOG_RECORD_INITVIDEO:
                    if (sdk != null) {
                        String playerId = (String) msg.obj;
                        if (sdk.getRoleByUid(playerId, false) == RoleType.ROLE_TYPE_TEACHER) {
                            AvDownAnalysis.getInstance().setmediaLoadTimeTemp(false, playerId, videoCount);
                        }
                    }
                    break;
                default:
                    break;
            }

            // After every handled message the seek timeout is re-armed while playing; pause clears
            // playing, so its zero timeout stays in place.
            if (sdk != null && playing) {
                sdk.setSeekTimeoutCount(DEFAULT_SEEK_TIME);
            }

            return true;
        }

    }
}
