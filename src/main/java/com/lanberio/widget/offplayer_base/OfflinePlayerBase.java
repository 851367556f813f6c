/*
 * Plays back a recorded class offline by pairing a media player with a time-stamped list of JSON
 * events. play() checks parameters and posts a parse request to a background HandlerThread. That
 * thread loads the PlayInfoBean and its events, then posts the audio URL to the UI-thread handler
 * mhandler, which forwards every message to the subclass. onParseEventOk creates the player, and
 * the prepared callback starts it and submits EventThread to a single-thread executor. The loop
 * reads the player position into baseTime, dispatches due events, batches chat and starts student
 * camera clips. When a player seek completes, doSeekProcess runs on the background thread and
 * replays events up to the target; the UI, background and event threads all share these flags and
 * fields.
 */
package com.lanberio.widget.offplayer_base;


import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.bean.VideoBean;
import com.lanberio.callback.ISeekbarDragCallback;
import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.callback.VideoCallback;
import com.lanberio.module.QuickClickControl;
import com.lanberio.presenter.OfflinePlaybackPresenter;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.type.StatusCode;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.JsonUtils;
import com.lanberio.widget.OfflinePlayerView;
import com.lanberio.widget.offplayer_base.MediaPlayerFactory.MediaPlayerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线回放共有功能，包含了播放器的初始化，事件管理，发送事件更新数据信息给UI，
 * 控制播放器的行为，完成pc端的离线回放事件的分发。
 */
public abstract class OfflinePlayerBase implements SeekBar.OnSeekBarChangeListener {

    private static final int INVALUED_TIME = -1;
    private static final String TAG = OfflinePlayerBase.class.getSimpleName();
    /**
     * Receives load, status, PPT and chat notifications; checkParam throws if it is still null
     * when play() is called.
     */
    public OfflinePlaybackMessageCallback cb;
    /**
     * Together with roomId this is passed to LanbeRioClient.getPlayInfo; checkParam rejects play()
     * when either is empty.
     */
    public String des_key;
    public String roomId;

    public OfflinePlaybackPresenter playbackPresenter;
    public PlayInfoBean playInfoBean;
    /**
     * Becomes true at the end of onPreareState and false again in destroy.
     */
    public boolean allisOk;
    public Context mContext;
    /**
     * 事件解析的时间窗口,默认是500。
     */
    private final long eventParseTime = 500;
    /**
     * Replaced by startParse with the loaded events; each entry has an absolute "recordTime"
     * stamp, and subtracting playInfoBean.getStartTime() gives its offset on the playback
     * timeline.
     */
    private List<JSONObject> eventList = new ArrayList<>();
    private Handler mEventHandler;
    /**
     * 控制播放器的播放暂停
     */
    private boolean shouldWait;
    private boolean isPlayerStart = false;
    /**
     * Playback position in ms, measured as the player position minus the audio start time; -1
     * means no position has been read since the last reset.
     */
    public long baseTime = -1;
    /**
     * 拖动进度条时为true，事件线程暂停处理事件
     */
    public boolean shouldSeek = false;
    private boolean playComplete = false;
    private ISeekbarDragCallback iSeekbarDragCallback;
    private HandlerThread mAsyThread;
    private EventThread eventThread;
    /**
     * Runs EventThread on one worker; destroy shuts it down and sets the field to null.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private MediaPlayerListener mediaPlayerListener;
    private MediaPlayerListener mediaPlayerListenerForStudent;
    private VideoCallback videoCallback;
    private FrameLayout studentVideoContainer;
    private FrameLayout videoContainer;
    /**
     * Time the previous loop pass took, reused as the next sleep, so a 40 ms pass is followed by a
     * 40 ms sleep; a seek drag resets it to 0.
     */
    private long interval = 0;
    public float speed = 1f;
    /**
     * Events stamped earlier than this are marked handled without being dispatched; the
     * Long.MIN_VALUE start means none are skipped until something assigns it, and volatile makes
     * that write visible to the event thread.
     */
    public volatile long LAST_SCREENT_TIME = Long.MIN_VALUE;
    /**
     * 事件时间戳的键
     */
    public final String EVENT_STAMP_KEY = "recordTime";
    /**
     * A chat batch is sent early once this many messages are pending; otherwise the event loop
     * flushes every CHAT_LIMIT_TIME ms.
     */
    private final int CHAT_LIMIT_SIZE = 30;
    private final int CHAT_LIMIT_TIME = 20000;
    /**
     * Pending chat messages; every flush hands a copy to the callback and then empties this list.
     */
    public ArrayList<ChatBean> chatBeans = new ArrayList<>();
    /**
     * 进度条更新时间
     */
    private final int PROGRESS_BAR_UPDATE_TIME = 1000;
    /**
     * Set when QuickClickControl forbids the drag at touch start, so the matching touch end is
     * ignored.
     */
    private boolean refueseDoSeek;
    /**
     * True while the user drags the seek bar; it stops the loop's time updates and makes
     * onProgressChanged send preview times instead.
     */
    private boolean isseekto;
    /**
     * True when no student camera clip is active; this guard lets only one clip run at a time.
     */
    private boolean isPlayStudentComplete = true;
    private VideoBean currentStudentVideoBean;
    private boolean roomVideo;
    private boolean hasStudentVideos;
    /**
     * 控制播放器的初始化，true为已开始初始化；false为没有初始化的状态。
     */
    private boolean isInitPlayer = false;
    /**
     * 重新开始播放是记录的seek时间
     */
    private long m_restart_seek_time = -1;
    /** 播放器准备好 */
    public MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Once the main player is prepared, the UI is set up, the player starts and the event loop
        // is launched.
        @Override
        public void onPrepared(MediaPlayer mp) {
            onPreareState();
        }
    };
    /** 播放器跳转完成 */
    public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        // Player seek completion posts ON_SEEK_EVENT to the background thread, so the event replay
        // in doSeekProcess runs off the UI thread.
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            sendEvent2Quece(PlaybackMessage.ON_SEEK_EVENT);
        }
    };
    /** 播放器播放完成 */
    public MediaPlayer.OnCompletionListener onCompletetionListener = new MediaPlayer.OnCompletionListener() {

        // Only raises a flag; the event loop sees it on its next pass and calls courseFinish.
        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayComplete();
        }
    };
    /**
     * Position at which progress was last reported; resetBaseTime returns it to Long.MIN_VALUE.
     */
    private long baseTimeLast = Long.MIN_VALUE;
    /**
     * Timestamp and uid of the last accepted chat message; together they detect a repeated
     * message.
     */
    private long messageTime = 0;
    private String uid = "";
    private final String DEAL = "deal";
    /**
     * 控制事件的整体流程，如事件的执行顺序。
     */
    private int eventIndex = 0;

    public OfflinePlayerBase(Context mContext, OfflinePlayerView offlinePlayerView) {
        // Calls init, which sets up the presenter, players and background thread.
        init(mContext, offlinePlayerView);
    }

    /**
     * The order matters: the MediaPlayerProxy and EventThread must exist before any playback call,
     * and initThreadQuece must run before sendEvent2Quece can post to mEventHandler.
     */
    private void init(Context mContext, OfflinePlayerView offlinePlayerView) {
        this.mContext = mContext;
        playbackPresenter = new OfflinePlaybackPresenter(this, offlinePlayerView.mValsafenNativeViewNew, offlinePlayerView.jyScrollView);
        mediaPlayerListener = new MediaPlayerProxy();
        eventThread = new EventThread();
        initThreadQuece();
    }

    private void initThreadQuece() {
        // Parsing and seek replay run on this dedicated looper, so the UI thread never waits for
        // them.
        mAsyThread = new HandlerThread("OfflinePlaybackPlayerAsyThread");
        mAsyThread.start();
        mEventHandler = new Handler(mAsyThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case PlaybackMessage.START_PARSE_EVENT:
                        startParse();
                        break;
                    case PlaybackMessage.ON_SEEK_EVENT:
                        doSeekProcess();

                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, and that method
                // does nothing here.
                return false;
            }
        });
    }

    /**
     * 准备好数据，播放器准备好，通知UI更新
     */
    public void onPreareState() {
        // Without parsed play info there is nothing to start, so the prepared callback is ignored.
        if (playInfoBean == null)
            return;
        //初始化播放器之前，需要重置一下方法。
        resetEventCopy();
        initUI(); //初始化ui
        isPlayerStart = true;
        mediaPlayerListener.start();
        // A pending restart position is an absolute player position; otherwise seeking to the
        // audio start time puts baseTime at 0.
        if (m_restart_seek_time != -1) {
            mediaPlayerListener.seek(m_restart_seek_time);
        } else {
            mediaPlayerListener.seek((int) playInfoBean.getAudioStartTime());
        }
        cb.loadFinish();
        cb.statusCode(PlaybackMessage.ALL_OK);

        // The loop depends on isPlayerStart, which is already true at this point, so it does not
        // exit straight away.
        executorService.execute(eventThread);

        allisOk = true;
        // Consumed here so that a later prepare falls back to the audio start time.
        m_restart_seek_time = -1;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Path of the first slide: base path, changed room id, PPT uuid, then slide-1.jpg;
        // getPPTPath builds the same path for any page.
        String pptFilePath = new StringBuilder(LanbeRioClient.getBasePath(roomId)).append(LanbeRioClient.changeRoomID(roomId))
                .append(File.separator).append(playInfoBean.getPPTBean().getUuid()).append(File.separator)
                .append(String.format(Locale.CHINA, "slide-%d.jpg", 1)).toString();
        final String duration = CommonUtils.long2TimeString(playInfoBean.getDuration());
        String pptAll = String.valueOf(playInfoBean.getPPTBean().getTotalPage());
        String recordPPT = String.valueOf(playInfoBean.getPPTBean().getCurrentPage());
        playbackPresenter.refreshPPt(false, pptFilePath);
        //设置UI控件
        if (cb != null) {
            cb.initPPT(duration, pptAll, recordPPT);
        }
    }

    /**
     * 本地课件第 page 页的图片路径
     */
    public String getPPTPath(int page) {
        return new StringBuilder(LanbeRioClient.getBasePath(roomId)).append(LanbeRioClient.changeRoomID(roomId))
                .append(File.separator).append(playInfoBean.getPPTBean().getUuid()).append(File.separator)
                .append(String.format(Locale.CHINA, "slide-%d.jpg", page)).toString();
    }

    /**
     * 发送消息给UI线程的Handler，由handleMessageOnUIThread处理
     *
     * @param event 根据事件而定
     * @param what  消息的标识
     */
    public void handleEvent(Object event, int what) {
        // Message.obtain reuses pooled messages; once destroy has nulled mhandler, the message is
        // simply not sent.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = event;
        if (mhandler != null) {
            mhandler.sendMessage(msg);
        }
    }

    /**
     * 发送带两个参数的消息给UI线程的Handler
     */
    public void handleEvent(Object event, int what, int arg1, int arg2) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = event;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (mhandler != null) {
            mhandler.sendMessage(msg);
        }
    }

    /**
     * 事件解析ok
     */
    public void onParseEventOk(String audioUrl) {
        // An empty URL leaves the player uncreated, so the prepared callback never fires.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // Only URLs containing ".mp4" count as room video, and student camera clips are considered
        // only in that case.
        roomVideo = isRoomVideo(audioUrl);
        if (roomVideo) {
            hasStudentVideos = playInfoBean.getStudentVideoUrls() != null && playInfoBean.getStudentVideoUrls().size() > 0;
        } else {
            hasStudentVideos = false;
        }
        mediaPlayerListener.createMediaPlayerByType(mContext, audioUrl, this);
    }

    /**
     * 判断是否room视频
     */
    private boolean isRoomVideo(String audioUrl) {
        return audioUrl.contains(".mp4");
    }


    /**
     * 进度条
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Before playback has started there is no duration to map the progress onto, so the call
        // is ignored.
        if (!isPlayerStart) {
            return;
        }
        if (isseekto) {
            long temp = 0;
            if (playInfoBean != null) {
                // The bar spans 500 steps and the result is truncated to whole seconds: duration
                // 1234567 ms at progress 250 gives 617283, then 617000.
                temp = ((seekBar.getProgress() * playInfoBean.getDuration() / 500) / 1000) * 1000;
            }
            // arg2 of 1 marks this as a drag preview; the event loop's own time updates leave both
            // args at 0.
            handleEvent(temp, PlaybackMessage.TYPE_PLAY_TIME, 0, 1);
        }
    }

    /**
     * 拖动时间轴
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A forbidden quick click ignores the whole drag, and refueseDoSeek carries that choice to
        // onStopTrackingTouch.
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            refueseDoSeek = true;
        } else {
            refueseDoSeek = false;
            startTrackingTouch();
        }
    }

    /**
     * 拖动时间轴
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (refueseDoSeek) {
            return;
        }
        // Cleared before stopTrackingTouch so the loop resumes its normal time updates.
        isseekto = false;
        stopTrackingTouch(seekBar);
    }

    public void sendChatMessage(String message) {
        // A message with the same timestamp and uid as the previous one is dropped; otherwise it
        // is buffered and sent only once CHAT_LIMIT_SIZE messages are pending.
        ChatBean chatBean = JsonUtils.GsonToBean(message, ChatBean.class);
        if (messageTime == chatBean.getTimestamp() && uid.equals(chatBean.getUid())) ;//重复消息,不处理
        else {
            messageTime = chatBean.getTimestamp();
            uid = chatBean.getUid();
            chatBeans.add(chatBean);
            sendChat2UI(false, false);
        }
    }

    /**
     * Polling loop that runs until isPlayerStart turns false or the course ends; while shouldSeek
     * or shouldWait is set, it only sleeps and checks for the end.
     */
    public class EventThread implements Runnable {
        private EventThread() {
        }

        @Override
        public void run() {
            // Starting at 0 makes the first working pass flush chat right away.
            long chatThreadTime = 0;
            try {
                while (isPlayerStart) {
                    // The sleep tracks the last pass's work time, and taking the absolute value
                    // guards against a negative interval.
                    Thread.sleep(interval < 0 ? -interval : interval);
                    if (shouldSeek || shouldWait) {
                    } else {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - chatThreadTime >= CHAT_LIMIT_TIME) {
                            sendChat2UI(true, false);
                            chatThreadTime = currentTime;
                        }
                        baseTime = getAudioPlayTime();
                        // Progress and student clip checks run only after the position has moved
                        // at least PROGRESS_BAR_UPDATE_TIME ms since the last report.
                        if (Math.abs(baseTime - baseTimeLast) >= PROGRESS_BAR_UPDATE_TIME) {
                            if (!isseekto) {
                                handleEvent(baseTime, PlaybackMessage.TYPE_PLAY_TIME);
                            }
                            baseTimeLast = baseTime;
                            if (roomVideo && hasStudentVideos) {
                                if (studentVideoContainer != null) {
                                    playStudentVideo();
                                }
                            }
                        }
                        doNormalPlayProcess();
                        long t2 = System.currentTimeMillis();
                        interval = t2 - currentTime;
                    }
                    // Also checked while paused or seeking, so a completion flag set by the player
                    // still ends the loop.
                    if (playComplete || baseTime >= playInfoBean.getDuration()) {
                        courseFinish();
                        break;//播放结束
                    }
                }
            } catch (Exception e) {
                handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
            }
        }
    }

    private void playStudentVideo() {
        ArrayList<String> studentVideoUrls = playInfoBean.getStudentVideoUrls();
        long showTime;
        long endTime;
        long audioPlayTime;
        if (studentVideoUrls != null && studentVideoUrls.size() > 0) {
            for (String studentVideoUrl : studentVideoUrls) {
                // File names are split on "_": field 2 is the absolute start and field 4, with
                // ".mp4" removed, is the end. For "a_b_1000_c_5000.mp4" with start time 400, the
                // clip shows from 600 to 4600.
                String[] split = new File(studentVideoUrl).getName().split("_");

                try {
                    showTime = Long.parseLong(split[2]) - playInfoBean.getStartTime();
                    endTime = Long.parseLong(split[4].replace(".mp4", "")) - playInfoBean.getStartTime();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // A clip whose fields do not parse as numbers is skipped, and the next URL is
                    // tried.
                    continue;
                }
                audioPlayTime = getAudioPlayTime();
                // Checked once without the lock and again inside it, because setPlayComplete(int)
                // and realRlayStudentVideo change the same flag under this monitor.
                if (isPlayStudentComplete) {//同一时间只能播放一个摄像头视频
                    synchronized (this) {
                        if (audioPlayTime > showTime && audioPlayTime < endTime && isPlayStudentComplete) {
                            destoryStudentVideoPlayer();
                            isPlayStudentComplete = false;
                            crateStudentVideo(studentVideoUrl, showTime, endTime, Long.parseLong(split[2]));
                            // Only the first clip whose window strictly contains the current
                            // position is started.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 课程播放完成
     */
    public void courseFinish() {
        // Clearing isPlayerStart ends the loop, and because isInitPlayer stays true, the next
        // play() restarts from the audio start instead of parsing again.
        baseTime = 0;
        isPlayerStart = false;
        mediaPlayerListener.seek(0);
        mediaPlayerListener.stop();
        playComplete = false;
        isPlayStudentComplete = true;
        destoryStudentVideoPlayer();
        handleEvent(null, PlaybackMessage.TYPE_PLAY_FINISH);
    }

    /**
     * 按当前播放时间分发并标记事件
     */
    private void doNormalPlayProcess() throws JSONException {
        // Relies on eventList being in time order: the walk stops at the first event still in the
        // future, or at an entry with no "deal" key.
        Iterator it = eventList.iterator();
        while (it.hasNext() && isPlayerStart) {
            JSONObject o = (JSONObject) it.next();
            if (o == null)
                break;
            if (o.has(DEAL)) {
                if (o.getBoolean(DEAL) == true) {//已经处理过了，不用处理
                    continue;
                }
                //早于LAST_SCREENT_TIME的事件直接标记为已处理
                if (LAST_SCREENT_TIME > o.getLong(EVENT_STAMP_KEY)) {
                    o.put(DEAL, true);
                    continue;
                }
                long eventTime = o.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                //事件时间早于开始时间的，立即执行。
                if (eventTime < 0) {
                    dispatchEvent(o);
                    o.put(DEAL, true);
                    continue;
                }

                // Only events inside the 500 ms window before baseTime are dispatched. At baseTime
                // 10000, an event at 9600 fires, one at 9400 is passed over without dispatch, and
                // one at 10200 stops the walk.
                if (eventTime <= baseTime && eventTime >= baseTime - eventParseTime) {
                    dispatchEvent(o);
                    o.put(DEAL, true);
                }
                if (eventTime <= baseTime) continue;
            }
            break;//已经不在时间段, 等待
        }
    }

    /**
     * 拖动进度条事件，找到跳转时间之前最后的切换/清屏事件，批量执行到跳转时间，并解析聊天消息，
     * 然后一起通知UI界面更新
     */
    private void doSeekProcess() {
        // baseTime already holds the seek target here, because seekTo set it before asking the
        // player to seek.
        resetEventCopy();
        try {
            int cleanIndex = 0;
            ArrayList<Integer> chatIndexes = new ArrayList<>();
            int pptIndex = 0;
            int pageIndex = 0;
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject event = eventList.get(i);
                long eventTime = event.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                // Events after the target end the scan; each presentationChanged also updates the
                // PPT uuid as it is seen.
                if (eventTime > baseTime) break;
                String eventKey = event.getString("type");
                if ("presentationDrawClean".equals(eventKey)) {
                    cleanIndex = i;
                } else if ("presentationChanged".equals(eventKey)) {
                    updateUUID(event);
                    pptIndex = i;
                } else if ("presentationSlideChanged".equals(eventKey)) {
                    pageIndex = i;
                } else if ("clientPublicChat".equals(eventKey)) {
                    chatIndexes.add(i);
                }
            }
            // Replay starts at the later page or slide change. If a clean came after it, that
            // change is dispatched alone and replay starts at the clean, so drawing from before
            // the clean is not redrawn; for example page 7 and clean 12 dispatch event 7 and then
            // replay from 12.
            eventIndex = Math.max(pptIndex, pageIndex);
            if (eventIndex < cleanIndex) {
                dispatchEvent(eventList.get(eventIndex)); //需要直接切页
                eventIndex = cleanIndex;
            }
            seekChat(chatIndexes);
            update();
        } catch (Exception e) {
            handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
        } finally {
            // Loading always finishes, even if the replay failed.
            handleEvent(null, PlaybackMessage.TYPE_LOAD_FINISH);
        }
    }


    /**
     * 以跳转时候的时间为基准,发送聊天
     */
    private void seekChat(List<Integer> chatIndexes) throws JSONException {
        // Every chat before the target is parsed from the first element of "arguments" and sent in
        // one forced batch flagged as a seek.
        if (chatIndexes == null || chatIndexes.size() <= 0) return;
        ArrayList<ChatBean> list = new ArrayList<>();
        for (int i = 0, size = chatIndexes.size(); i < size; i++) {
            ChatBean bean = JsonUtils.GsonToBean(eventList.get(chatIndexes.get(i)).getJSONArray("arguments").getJSONObject(0).toString(), ChatBean.class);
            list.add(bean);
        }
        chatBeans.addAll(list);
        sendChat2UI(true, true);
    }

    /**
     * ui更新数据信息
     */
    private void sendChat2UI(boolean control, boolean isseek) {
        // control forces a send; otherwise the batch waits until CHAT_LIMIT_SIZE messages are
        // pending. The copy lets the callback keep its list after this buffer is cleared.
        if (control || canSendChat2UI()) {
            ArrayList<ChatBean> sendChat = (ArrayList) chatBeans.clone();
            cb.handleContentList(sendChat, isseek);
            chatBeans.clear();
        }
    }

    /**
     * 小数据批量发送
     */
    private boolean canSendChat2UI() {
        return chatBeans.size() >= CHAT_LIMIT_SIZE;
    }

    /**
     * 通知创建学生视频
     */
    private void crateStudentVideo(String studentVideoUrl, long showTime, long endTime, long startAbsoluteTime) {
        // Only posts the clip to the UI thread; the player itself is built in
        // realRlayStudentVideo.
        VideoBean realTimeVideoBean = new VideoBean(studentVideoUrl, showTime, endTime, startAbsoluteTime);
        handleEvent(realTimeVideoBean, PlaybackMessage.START_STUDENT_VIDEO);
    }

    /**
     * 学生摄像头video的初始化
     */
    public synchronized void realRlayStudentVideo(VideoBean videoBean) {
        // Index 2 identifies the student player, and setPlayComplete(int) and onStudentPreareState
        // check for that same value. The clip starts at the current speed, and a failure to create
        // it is only printed.
        MediaPlayerFactory cameraPlayerFactory = new MediaPlayerFactory();
        currentStudentVideoBean = videoBean;
        destoryStudentVideoPlayer();
        try {
            mediaPlayerListenerForStudent = cameraPlayerFactory.createMediaPlayer(mContext, currentStudentVideoBean.getVideoUrl(), this, 2);
            mediaPlayerListenerForStudent.setPlaybackSpeed(speed);
            handleEvent(1, PlaybackMessage.STUDENT_VIDEO_SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从指定时间重新开始播放
     */
    public void reStart(final long seekTime) {
        // seekTime is an absolute player position, not a playback offset; the prepare path is run
        // directly, without waiting for the player callback.
        resetBaseTime();
        m_restart_seek_time = seekTime;
        onPreareState();
    }

    private void resetBaseTime() {
        baseTime = -1;
        baseTimeLast = Long.MIN_VALUE;
    }

    public void play() {
        // First call: parse and load. Later calls while stopped restart from the audio start.
        // While started, they resume both players.
        if (!checkParam()) return;
        shouldWait = false;
        if (mediaPlayerListener != null && !mediaPlayerListener.isPlaying()) {
            if (!isPlayerStart) {
                if (!isInitPlayer) {
                    isInitPlayer = true;
                    cb.loadStart();
                    sendEvent2Quece(PlaybackMessage.START_PARSE_EVENT);
                } else {
                    if (playInfoBean != null) {
                        reStart((int) playInfoBean.getAudioStartTime());
                    }
                }
                return;
            } else {
                mediaPlayerListener.start();
                if (mediaPlayerListenerForStudent != null)
                    mediaPlayerListenerForStudent.start();
            }
        }
    }

    public void pause() {
        // The loop keeps sleeping but skips its work until play() clears this flag.
        shouldWait = true;
        mediaPlayerListener.pause();
        if (mediaPlayerListenerForStudent != null && mediaPlayerListenerForStudent.isPlaying())
            mediaPlayerListenerForStudent.pause();
    }

    public void seekTo(long value) {
        // value is a playback offset, so the player is sent to value plus the audio start time.
        // The student clip is dropped and may be picked again by a later loop pass.
        handleEvent(null, PlaybackMessage.TYPE_LOADING);
        shouldSeek = true;
        baseTime = value;
        if (isPlayerStart) {
            handleEvent(null, PlaybackMessage.TYPE_DRAW_CLEAN);
            mediaPlayerListener.seek(value + playInfoBean.getAudioStartTime());
            if (mediaPlayerListenerForStudent != null) {
                destoryStudentVideoPlayer();
                isPlayStudentComplete = true;
                hideStudentVideoView();
            }
        } else {
            handleEvent(null, PlaybackMessage.TYPE_LOAD_FINISH);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayerListener != null)
            mediaPlayerListener.setVolume(leftVolume, rightVolume);
    }

    public void setPlaybackSpeed(float mSpeed) {
        // Clamped to the range 0.5 to 2, so a request of 3 becomes 2; the student player follows
        // the same speed.
        if (mSpeed < 0.5f) {
            speed = 0.5f;
        } else if (mSpeed > 2f) {
            speed = 2f;
        } else {
            speed = mSpeed;
        }
        mediaPlayerListener.setPlaybackSpeed(speed);
        if (mediaPlayerListenerForStudent != null)
            mediaPlayerListenerForStudent.setPlaybackSpeed(speed);
    }

    public void destroy() {
        // Clearing isPlayerStart first, and shutdownNow interrupting the loop's sleep, stop the
        // event loop. Because mhandler is nulled first, any later handleEvent is dropped.
        isPlayerStart = false;
        if (onPreparedListener != null)
            onPreparedListener = null;
        if (onCompletetionListener != null)
            onCompletetionListener = null;
        if (onSeekCompleteListener != null)
            onSeekCompleteListener = null;
        if (mediaPlayerListener != null)
            mediaPlayerListener.release();
        if (mediaPlayerListenerForStudent != null)
            mediaPlayerListenerForStudent.release();
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        //销毁播放器线程
        if (eventThread != null) {
            eventThread = null;
        }

        if (mEventHandler != null) {
            mAsyThread.quit();
            mAsyThread = null;
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        if (cb != null) {
            cb = null;
        }
        eventList.clear();
        executorService.shutdownNow();
        executorService = null;
        allisOk = false;
        ImageLoader.getinstance().destoryImageLoader();
        Runtime.getRuntime().gc();
    }

    public void sendEvent2Quece(int what) {
        // Needs mEventHandler, which exists from the constructor until destroy.
        Message msg = Message.obtain();
        msg.what = what;
        mEventHandler.sendMessage(msg);
    }

    public void setPlayComplete() {
        // Raised from the main player's completion callback; the event loop acts on it.
        playComplete = true;
    }

    public void setPlayComplete(int index) {
        // Only completion of the student player (index 2) matters. The lock-free check is repeated
        // inside the lock so the player is hidden only once.
        if (isPlayStudentComplete) return;
        synchronized (this) {
            if (index != 2) return;
            if (isPlayStudentComplete) return;
            destoryStudentVideoPlayer();
            isPlayStudentComplete = true;
            handleEvent(1, PlaybackMessage.STUDENT_VIDEO_HIDE);
        }
    }

    private void destoryStudentVideoPlayer() {
        // The stop and release are posted to the UI thread, so the field stays non-null until that
        // runs. The hide message is sent right away.
        if (mediaPlayerListenerForStudent != null) {
            if (mhandler != null) {
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayerListenerForStudent != null) {

                            mediaPlayerListenerForStudent.stop();
                            mediaPlayerListenerForStudent.release();
                            mediaPlayerListenerForStudent = null;
                        }
                    }
                });
            }
            handleEvent(1, PlaybackMessage.STUDENT_VIDEO_HIDE);
        }
    }

    public void startTrackingTouch() {
        // shouldSeek pauses event dispatch during the drag, and isseekto switches progress updates
        // to preview mode.
        shouldSeek = true;
        isseekto = true;
        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.startDrag();
        }
    }

    public int stopTrackingTouch(SeekBar seekBar) {
        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.endDrag();
        }
        // While playing, this seeks by playback offset and returns the progress. Otherwise it
        // restarts from the absolute time, offset plus audio start, and returns 0.
        if (isPlayerStart) {
            interval = 0;
            playbackPresenter.setSeekProgress(seekBar.getProgress());
            long seekTime = ((seekBar.getProgress() * playInfoBean.getDuration() / 500) / 1000) * 1000;
            seekTo(seekTime);
            return seekBar.getProgress();
        } else {
            shouldSeek = false;
            playbackPresenter.setSeekProgress(seekBar.getProgress());
            long temp = 0;
            if (playInfoBean != null) {
                temp = ((seekBar.getProgress() * playInfoBean.getDuration() / 500) / 1000) * 1000 + playInfoBean.getAudioStartTime();
            }
            reStart(temp);
        }
        return 0;
    }

    public boolean isseeking() {
        return isseekto;
    }

    public List<DrawPointBean> getDrawPointList(JSONArray pointsarrays) {
        List<DrawPointBean> pathPps = new ArrayList<DrawPointBean>();

        try {
            // The first inner array holds flat x,y pairs, so [[1,2,3,4,5]] gives (1,2) and (3,4);
            // a trailing odd value is ignored. On a parse error, the points read so far are
            // returned.
            JSONArray points = pointsarrays.getJSONArray(0);
            if (points != null && points.length() > 0) {
                float x, y;
                for (int i = 0, len = points.length() / 2; i < len; i++) {
                    x = (float) points.getDouble(i * 2);
                    y = (float) points.getDouble(i * 2 + 1);
                    pathPps.add(new DrawPointBean(x, y));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathPps;
    }

    /**
     * 设置跳转前一个页面
     */
    public void setBeforePpt(int arg1) {
        if (playbackPresenter != null)
            playbackPresenter.setBeforePpt(arg1);
    }

    public void setSeekbarDragCallback(ISeekbarDragCallback seekbarDragCallback) {
        iSeekbarDragCallback = seekbarDragCallback;
    }

    public boolean isPlayerStart() {
        return isPlayerStart;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setStudentVideoContainer(FrameLayout studentVideoContainer) {
        // A newly set container starts hidden until a student clip is shown.
        this.studentVideoContainer = studentVideoContainer;
        hideStudentVideoView();
    }

    public void setVideoVideoContainer(FrameLayout videoContainer) {
        // The main player is given the container before it is stored here.
        if (mediaPlayerListener != null) {
            mediaPlayerListener.setVideoVideoContainer(videoContainer);
        }
        this.videoContainer = videoContainer;
    }

    public FrameLayout getStudentVideoContainer() {
        return studentVideoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public void showStudentVideoVideo() {
        if (studentVideoContainer != null) {
            studentVideoContainer.setVisibility(View.VISIBLE);
        }
        if (videoCallback != null) {
            videoCallback.showvideo(2);
        }
    }

    public void hideStudentVideoView() {
        if (studentVideoContainer != null) {
            studentVideoContainer.setVisibility(View.GONE);
        }
        if (videoCallback != null) {
            videoCallback.hidenVideo(2);
        }
    }


    public void onStudentPreareState(int index) {
        // Moves the freshly prepared student clip to the point matching the main player's
        // position.
        if (index == 2) {
            long studentVideoCurrentTime = getStudentVideoCurrentTime();
            if (mediaPlayerListenerForStudent != null) {
                mediaPlayerListenerForStudent.seek(studentVideoCurrentTime);
            }
        }
    }

    private long getStudentVideoCurrentTime() {
        if (currentStudentVideoBean != null) {
            // Main position 70000, audio start 10000 and start time 1000000 give absolute 1060000;
            // minus a clip start of 1050000 gives 10000 ms into the clip.
            long mediaCurrentPosition = (mediaPlayerListener.getCurrentPosition() - playInfoBean.getAudioStartTime());
            return (mediaCurrentPosition + playInfoBean.getStartTime()) - currentStudentVideoBean.getStartAbsoluteTime();
        }
        return 0;
    }

    private int getAudioPlayTime() {
        if (mediaPlayerListener != null) {
            // The player position minus the audio start time, narrowed to int.
            return (int) (mediaPlayerListener.getCurrentPosition() - playInfoBean.getAudioStartTime());
        }
        return 0;
    }

    /**
     * 发送数据更新ppt，video，chat，分发通知。
     */
    @SuppressLint("HandlerLeak")
    public Handler mhandler = new Handler() {
        // Created with no looper argument, so it binds to the looper of the thread that constructs
        // this object. Every message goes to the subclass.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageOnUIThread(msg);
        }
    };

    public abstract void handleMessageOnUIThread(Message msg);

    /**
     * 分发单个事件，由子类根据自己的需求实现。
     */
    public abstract void dispatchEvent(JSONObject object) throws JSONException;

    /**
     * 更新编辑模式下每页的uuid
     */
    private void updateUUID(JSONObject jsonObject) {
        // Later slide paths from initUI and getPPTPath use the uuid stored here.
        try {
            String uuid = jsonObject.getJSONArray("arguments").getJSONObject(0).getString("uuid");
            playInfoBean.getPPTBean().setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置所有的事件都为未处理
     */
    private void resetEventCopy() {
        // Sets every event's "deal" flag to false, which doNormalPlayProcess needs before it will
        // consider an entry.
        try {
            for (JSONObject object : eventList) {
                object.put(DEAL, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从playi开始执行事件，直到当前播放时间
     */
    private void update() {
        // Dispatches from eventIndex until it reaches an event after baseTime. It does not set
        // "deal" flags, and an error stops the replay where it happened.
        try {
            while (eventIndex < eventList.size()) {
                JSONObject obj = eventList.get(eventIndex);
                long eventTime = obj.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                if (eventTime > baseTime) {
                    break;
                }
                dispatchEvent(obj);
                eventIndex++;
            }
        } catch (Exception e) {
            handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
        }

    }

    /**
     * 解析回放信息，获取音频链接地址
     */
    private void startParse() {
        // Runs on the background thread. On failure, both an error and a parse-failure message are
        // posted to the UI thread.
        try {
            playInfoBean = LanbeRioClient.getPlayInfo(roomId, des_key);
            eventList = playInfoBean.getEventList();
            Message msg = Message.obtain();
            msg.what = PlaybackMessage.PARSE_EVENT_OK;
            msg.obj = playInfoBean.getAudioUrl(); //获取的音频链接
            if (mhandler != null) {
                mhandler.sendMessage(msg);
            }
        } catch (Exception e) {
            handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
            handleEvent(e, PlaybackMessage.PARSE_EVENT_FAIL);
        }
    }

    /**
     * 校验播放参数
     */
    private boolean checkParam() {
        // A missing callback is a programming error and throws. An empty room id or key is
        // reported as PARAMS_INVALID instead.
        if (cb == null)
            throw new RuntimeException("OfflinePlaybackMessageCallback 不能为空");
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(des_key)) {//进行必要参数的校验
            cb.statusCode(StatusCode.PARAMS_INVALID);
            return false;
        }
        return true;
    }

}
