/*
 * Gathers classroom viewing statistics and client events and posts them as JSON to the data center
 * from a dedicated background HandlerThread. Public methods either update shared playback state
 * (pause, resume, seek, current time) under the object lock, or queue a Message. SendCallback
 * dispatches each queued message by its what code to one sender. start() queues the first report,
 * and each report re-queues itself every 30 s for live or 60 s for playback. Every sender rebuilds
 * mJsonObject with the common session fields before adding its own payload. Construction starts
 * the thread, start() must come before the periodic reports begin, and stop() clears the queue and
 * ends the thread.
 */
package com.lanberio.analysis;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.lanberio.analysis.bean.TimeRange;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.Constants;
import com.lanberio.util.OkhttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisCollectUtils {
    private String sysId;
    private String apiId;
    private String roomId;
    private int role;
    /**
     * Only 1 and 0 are acted on: 1 starts live reporting and live range tracking in resume(), 0
     * starts playback reporting; any other value schedules no periodic report.
     */
    private int live;//0 回放 1 直播
    private String courseType;
    private String os = "android";
    private String platform = "native";
    private String client;//主要是为了确定构建哪边传出的统计数据
    private String clientVer;
    /**
     * Generated once per instance and sent as sessionId in every payload, so all reports from one
     * collector share it.
     */
    private String sid;//每次房间连接的编号
    private SendCallback mCallback;
    /**
     * Recreated by initNormalProperty at the start of every send on the handler thread; each
     * sender then adds its own keys and posts it.
     */
    private JSONObject mJsonObject;
    /**
     * Local wall-clock time at construction, sent unchanged as startTime in every payload.
     */
    private long startTime;
    /**
     * Set in start() as courseStartTime minus the local time then, so adding it to a local
     * timestamp maps the moment of start() onto courseStartTime; e.g. course start 1,000,000 and
     * local 990,000 give 10,000.
     */
    private long mTimeDiff;//服务器授权之后，获取服务器的时间来换算和本地时间的差值
    private long courseStartTime;//课程开始时间

    private Handler sendHandler;//发送消息的handler
    private HandlerThread sendHandlerThread;

    private static final String PPT_LOAD = "pptloadtime";
    private static final String PPT_FAIL = "pptfail";

    /**
     * Message what codes; handleMessage maps each one to a single sender.
     */
    private static final int NATIVE_STATUS = 444;
    private static final int PPT_LOAD_FAIL = 555;
    private static final int PPT_LOAD_TIME = 556;
    private static final int AVSTUTTER_TIME = 665;
    private static final int AVSTUTTER = 666;
    private static final int MEDIALOAD_TIME = 667;
    private static final int MEDIALOADFAILED = 668;
    private static final int PLAYBACK = 333;
    private static final int LIVE = 222;
    /**
     * Delays in milliseconds: a status code is reported 1,000 ms after it is collected, playback
     * windows every 60,000 ms and live windows every 30,000 ms.
     */
    private static final int STATUSCODE_DIFF_TIME = 5 * 200;
    private static final int PlAY_DIFF_TIME = 60 * 1000;
    private static final int LIVE_PlAY_DIFF_TIME = 30 * 1000;
    /**
     * Pending native status codes keyed by code; a repeated code overwrites the earlier info
     * before it is sent.
     */
    private HashMap<Integer, String> mStatusCodeInfoMap;


    /**
     * Builds the collector and immediately starts its sender thread, so every instance must be
     * ended with stop(); periodic range reports still wait for start().
     */
    public AnalysisCollectUtils(String sysId, String apiId, String roomId, int role, int live, String courseType, long courseStartTime) {
        mStatusCodeInfoMap = new HashMap<>();
        this.sysId = sysId;
        this.apiId = apiId;
        this.roomId = roomId;
        this.role = role;
        this.live = live;
        this.courseType = courseType;
        os = "android";
        platform = "native";
        client = DBYHelper.packagename;
        clientVer = DBYHelper.mVersionName;
        sid = UUIDUtils.getUUID();
        this.courseStartTime = courseStartTime;
        startTime = System.currentTimeMillis();
        initHandlerThread();
    }

    private void sendAnalysisMessage(int msgType, int arg1, int arg2, Object obj) {
        sendAnalysisMessageDelayed(msgType, arg1, arg2, obj, 0);
    }

    /**
     * Queues a message on the sender thread, delayed when diffTime is positive; once stop() has
     * nulled sendHandler the message is dropped, which also ends the self-rescheduling report
     * loop.
     */
    private void sendAnalysisMessageDelayed(int msgType, int arg1, int arg2, Object obj, int diffTime) {
        if (sendHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = msgType;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        if (diffTime > 0) {
            sendHandler.sendMessageDelayed(message, diffTime);
        } else {
            sendHandler.sendMessage(message);
        }

    }


    /**
     * Anchors local time to the course clock and queues the first periodic report; each run
     * re-queues the next one, so calling start() twice runs two interleaved report chains.
     */
    public void start() {
        courseLocalStartTime = System.currentTimeMillis();
        mTimeDiff = courseStartTime - courseLocalStartTime;
        // Reset so doLiveAnalysis adds no continue range until the first live report has gone out.
        isFirstSend = true;
        if (live == 1) {
            sendAnalysisMessageDelayed(LIVE, 0, 0, null, LIVE_PlAY_DIFF_TIME);
        } else if (live == 0) {
            sendAnalysisMessageDelayed(PLAYBACK, 0, 0, null, PlAY_DIFF_TIME);
        }
    }

    private float playSpeed;

    public void setPlaySpeed(float playbackSpeed) {
        this.playSpeed = playbackSpeed;
    }

    /**
     * Stores the code and schedules one NATIVE_STATUS message 1,000 ms later; each message sends
     * and removes one stored entry, so a duplicate code leaves an extra message that finds the map
     * empty and sends nothing.
     */
    public synchronized void collectCodeStatusInfo(int statusCode, String codeInfo) {
        if (mStatusCodeInfoMap != null) {
            mStatusCodeInfoMap.put(statusCode, codeInfo);
            sendAnalysisMessageDelayed(NATIVE_STATUS, 0, 0, null, STATUSCODE_DIFF_TIME);
        }
    }


    /**
     * Ranges recorded by seek() or doLiveAnalysis() since the last report; the sender copies and
     * then clears it each window.
     */
    private volatile List<TimeRange> rangeList = new ArrayList<>();
    private boolean isPause = false;
    /**
     * 0 until the first seek in the current playback window, so only that seek adds the leading
     * continue range.
     */
    private int seekCount = 0;
    /**
     * Playback position at the end of the previous report, where the next reported continue range
     * starts.
     */
    private long oldCurrentTime = 0;
    private long currentTime = 0;
    private long pauseCurrentTime = 0;
    private long resumeCurrentTime = 0;

    private long courseLocalStartTime = 0;//课程开始时的本地时间
    /**
     * Set to 1 once a continue range has been added in the current live window and reset to 0 by
     * each live report, so at most one is added per window.
     */
    private int backCount = 0;//是否执行过seek continue
    /**
     * Counts resumes and live reports; only while it is 0 does a resume record the initial seek
     * range starting at courseStartTime.
     */
    private volatile int first = 0;//是否执行过第一次课程，之后是否有过快退
    /**
     * Offset from courseStartTime, in milliseconds, reached by the last live report.
     */
    private long liveTime = 0;//当前课程的seek时间戳，根据当前执行方法来进行增减
    /**
     * Pause times recorded while shouldPause is set; the live sender uses them, shifted by
     * mTimeDiff, as the ends of middle ranges.
     */
    private List<Long> puaseList = new ArrayList<>();
    /**
     * Set when doLiveAnalysis records a range that a later pause should close; cleared only by the
     * playback sender.
     */
    private boolean shouldPause = false;//是否需要结束课程，取决于当前课程状态，false 继续，true 回放课程一次上传
    private boolean isFirstSend = false;

    /**
     * Called from resume() for live courses while the object lock is held. It appends up to two
     * closed ranges ending at the last pause, converted with mTimeDiff, and always appends an open
     * seek range starting at the resume time; the live sender replaces that range's end of 0 with
     * the current time when it is last in the list.
     */
    private void doLiveAnalysis() {
        if (first == 0) {//第一次加入课程，但是还没开始上课数据处理——最先和servertime拉起的
            TimeRange range = new TimeRange(courseStartTime, pauseCurrentTime + mTimeDiff, "seek");
            rangeList.add(range);
            shouldPause = true;
        }

        // Only after the first live report, and at most once per report window, a continue range
        // from the last reported offset to the last pause is added.
        if (!isFirstSend && first != 0 && backCount == 0) {//第一次发送后已经第二次开始上课
            TimeRange range = new TimeRange(courseStartTime + liveTime, pauseCurrentTime + mTimeDiff, "continue");
            backCount = 1;
            rangeList.add(range);
            shouldPause = true;
        }

        TimeRange range = new TimeRange(resumeCurrentTime + mTimeDiff, 0, "seek");//这儿是last info
        rangeList.add(range);
        first++;
    }

    /**
     * Runs on the sender thread and turns each queued message into one POST; handleMessage returns
     * false, so the Handler's own handleMessage also runs, which for a plain Handler does nothing.
     */
    public class SendCallback implements Handler.Callback {
        public String url = Constants.DATA_CENTER_URL + "collect";
        public List<TimeRange> inRangeList = new ArrayList<>();

        private SendCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PPT_LOAD_FAIL:
                    send_PPTEvent(PPT_FAIL, msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case PPT_LOAD_TIME:
                    send_PPTEvent(PPT_LOAD, msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case AVSTUTTER:
                    sendAVstutter("stutter", msg.arg2, (JSONObject) msg.obj);
                    break;
                case AVSTUTTER_TIME:
                    sendAVstutter("stuttertime", msg.arg2, (JSONObject) msg.obj);
                    break;
                case MEDIALOAD_TIME:
                    sendAVstutter("medialoadtime", msg.arg2, (JSONObject) msg.obj);
                    break;
                case MEDIALOADFAILED:
                    sendAVstutter("medialoadfailed", msg.arg2, (JSONObject) msg.obj);
                    break;
                case NATIVE_STATUS:
                    // Senders that read shared state hold the outer object's lock, so pause,
                    // resume, seek and collectCodeStatusInfo cannot change the map or ranges
                    // mid-report.
                    synchronized (AnalysisCollectUtils.this) {
                        sendNativeCodeStatus();
                    }
                    break;
                case PLAYBACK:
                    synchronized (AnalysisCollectUtils.this) {
                        sendPlaybackAnalysis();
                    }
                    // Re-queued after the report so the loop keeps running until stop() clears the
                    // queue.
                    sendAnalysisMessageDelayed(PLAYBACK, 0, 0, null, PlAY_DIFF_TIME);
                    break;
                case LIVE:
                    synchronized (AnalysisCollectUtils.this) {
                        sendLiveAnalysis();
                    }
                    sendAnalysisMessageDelayed(LIVE, 0, 0, null, LIVE_PlAY_DIFF_TIME);
                    break;
            }
            return false;
        }

        /**
         * Starts a fresh payload with the session fields shared by all reports; returns false if
         * any put throws, and every sender then skips its report.
         */
        private boolean initNormalProperty() {
            mJsonObject = new JSONObject();
            try {
                mJsonObject.put("sessionId", sid);
                mJsonObject.put("systemId", sysId);
                mJsonObject.put("apiId", apiId);
                mJsonObject.put("roomId", roomId);
                mJsonObject.put("role", role);
                mJsonObject.put("live", live);
                mJsonObject.put("courseType", courseType);
                mJsonObject.put("os", os);
                mJsonObject.put("platform", platform);
                mJsonObject.put("client", client);
                mJsonObject.put("clientVer", clientVer);
                mJsonObject.put("startTime", startTime);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * native 部分上报
         */
        private void sendNativeCodeStatus() {
            if (!this.initNormalProperty()) {
                return;
            }
            boolean nativeStatusFailed = false;
            String statusUrl = Constants.DATA_CENTER_URL + "collect-event/error";
            try {
                // Takes whichever key the HashMap iterates first, so codes are not sent in
                // insertion order; on an empty map next() throws and the catch ends the call
                // without a request. The entry is removed before its info is parsed, so info that
                // is not a JSON object is dropped unsent.
                Iterator<Integer> nativeIterator = mStatusCodeInfoMap.keySet().iterator();
                int next = nativeIterator.next();
                JSONObject json = new JSONObject(mStatusCodeInfoMap.remove(next));
                mJsonObject.put("errorType", next + "");
                mJsonObject.put("info", json);
            } catch (Exception e) {
                nativeStatusFailed = true;
            }
            if (nativeStatusFailed) {
                return;
            }
            OkhttpUtils.getInstance().postJson(statusUrl, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                @Override
                public void onFail(Exception e) {

                }

                @Override
                public void onSuccess(Object o) {

                }
            });
        }

        /**
         * Reports one playback window. Recorded ranges are used only when their count is positive
         * and even; otherwise a single continue range from oldCurrentTime to currentTime is sent.
         * Positions are offsets added to courseStartTime. Example: with oldCurrentTime 0,
         * seek(10000, 50000) records continue(0,10000) and seek(50000,…); if currentTime is 70000
         * at send, the report holds 0→10000 continue and 50000→70000 seek. A second seek in the
         * same window makes three entries and falls back to the single range.
         */
        private void sendPlaybackAnalysis() {

            if (!initNormalProperty()) {
                return;
            }
            try {
                synchronized (this) {
                    seekCount = 0;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                }
                shouldPause = false;
                if (inRangeList.size() > 0 && inRangeList.size() % 2 == 0) {
                    JSONArray rangeListArray = new JSONArray();
                    for (int i = 0; i <= inRangeList.size() - 1; i++) {
                        JSONObject rangeJsonObject = new JSONObject();
                        // A continue range starts where the previous entry ended, or at
                        // oldCurrentTime when it is first, and ends at its own recorded end.
                        if (inRangeList.get(i).getType().equals("continue")) {
                            if (i == 0) {//首个continue
                                rangeJsonObject.put("from", courseStartTime + oldCurrentTime);
                            } else {
                                rangeJsonObject.put("from", courseStartTime + inRangeList.get(i - 1).getTo());
                            }
                            rangeJsonObject.put("to", courseStartTime + inRangeList.get(i).getTo());
                            rangeJsonObject.put("type", inRangeList.get(i).getType());
                        } else {
                            // A seek range runs until the next entry starts; the last one runs to
                            // the current playback position.
                            if (i == inRangeList.size() - 1) {//最后一个seek
                                rangeJsonObject.put("from", courseStartTime + inRangeList.get(i).getFrom());
                                rangeJsonObject.put("to", courseStartTime + currentTime);
                                rangeJsonObject.put("type", inRangeList.get(i).getType());
                            } else {
                                rangeJsonObject.put("from", courseStartTime + inRangeList.get(i).getFrom());
                                rangeJsonObject.put("to", courseStartTime + inRangeList.get(i + 1).getFrom());
                                rangeJsonObject.put("type", inRangeList.get(i).getType());
                            }
                        }
                        rangeListArray.put(rangeJsonObject);
                    }
                    mJsonObject.put("range", rangeListArray);
                } else {
                    JSONArray rangeListArray = new JSONArray();
                    JSONObject rangeJsonObject = new JSONObject();
                    rangeJsonObject.put("from", courseStartTime + oldCurrentTime);
                    rangeJsonObject.put("to", courseStartTime + currentTime);
                    rangeJsonObject.put("type", "continue");
                    rangeListArray.put(rangeJsonObject);
                    mJsonObject.put("range", rangeListArray);
                }
                // The window is consumed even when paused: ranges are cleared and oldCurrentTime
                // advanced before the isPause check skips the POST.
                rangeList.clear();
                oldCurrentTime = currentTime;
                seekCount = 0;
                if (isPause) {
                    return;
                }
                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onFail(Exception e) {
                        Log.e("analysis", "onFail: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Log.e("analysis", "onFail: " + o);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //直播数据上报
        private void sendLiveAnalysis() {

            // Reports one live window from the copied ranges. The first entry keeps its recorded
            // from and to, and the last runs to the current time mapped by mTimeDiff. A middle
            // entry is sent only while an unused second-or-later pause time is left to close it;
            // otherwise it is skipped. Because the i == 0 test comes first, a single entry keeps
            // its recorded end. With no ranges, a 30,000 ms window is reported from liveTime:
            // starting at 0 it gives courseStartTime to +30,000 typed seek, and the next window
            // gives +30,000 to +60,000 typed continue.
            if (!initNormalProperty()) {
                return;
            }
            try {
                synchronized (this) {
                    // Resetting backCount and advancing first here means the initial seek range is
                    // recorded only before the first report, and one continue range may be added
                    // in each later window.
                    backCount = 0;
                    first++;
                    isFirstSend = false;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                }
                if (inRangeList != null && inRangeList.size() > 0) {
                    JSONArray rangeListArray = new JSONArray();
                    for (int i = 0, pauseIndex = 0; i <= inRangeList.size() - 1; i++) {
                        JSONObject rangeJsonObject = new JSONObject();
                        if (i == 0) {
                            //因为第一次是页面显示的时间
                            rangeJsonObject.put("from", inRangeList.get(i).getFrom());
                            rangeJsonObject.put("to", inRangeList.get(i).getTo());
                            rangeJsonObject.put("type", inRangeList.get(i).getType());
                        } else if (i == inRangeList.size() - 1) {
                            //最后一个
                            rangeJsonObject.put("from", inRangeList.get(i).getFrom());
                            rangeJsonObject.put("to", System.currentTimeMillis() + mTimeDiff);
                            rangeJsonObject.put("type", inRangeList.get(i).getType());
                        } else {
                            if (puaseList.size() > 1 && pauseIndex < puaseList.size() - 1) {

                                rangeJsonObject.put("from", inRangeList.get(i).getFrom());
                                rangeJsonObject.put("to", puaseList.get(pauseIndex + 1) + mTimeDiff);
                                rangeJsonObject.put("type", inRangeList.get(i).getType());
                                pauseIndex++;
                            }
                        }
                        if (rangeJsonObject.length() > 0) {
                            rangeListArray.put(rangeJsonObject);
                        }
                    }
                    // Remembers the course offset reached, so an empty next window continues from
                    // here.
                    liveTime = System.currentTimeMillis() + mTimeDiff - courseStartTime;
                    mJsonObject.put("range", rangeListArray);
                } else {
                    JSONObject rangeJsonObject = new JSONObject();
                    rangeJsonObject.put("from", courseStartTime + liveTime);
                    liveTime += LIVE_PlAY_DIFF_TIME;
                    rangeJsonObject.put("to", courseStartTime + liveTime);
                    rangeJsonObject.put("type", liveTime <= LIVE_PlAY_DIFF_TIME ? "seek" : "continue");
                    JSONArray rangeListArray = new JSONArray();
                    rangeListArray.put(rangeJsonObject);
                    mJsonObject.put("range", rangeListArray);
                }
                // Pause times and ranges are discarded even when isPause skips the POST.
                puaseList.clear();
                rangeList.clear();
                if (isPause) {
                    return;
                }
                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * ppt 事件上报
         *
         * @param type      事件类型
         * @param value     上报的数值
         * @param pptNumber 页码
         * @param docId     文档 id
         */
        private void send_PPTEvent(String type, int value, final int pptNumber, final String docId) {
            // Posts a PPT event to the collect-event endpoint, with value as the event's number
            // and the document id and page number nested under info.
            if (!initNormalProperty()) {
                return;
            }
            try {
                String pptUrl = Constants.DATA_CENTER_URL + "collect-event";
                JSONObject infoJsonObject = new JSONObject();
                infoJsonObject.put("docId", docId);
                infoJsonObject.put("pageNumber", pptNumber);

                mJsonObject.put("type", type);
                mJsonObject.put("value", value);
                mJsonObject.put("info", infoJsonObject);
                DefaultCallback callback = new DefaultCallback();
                OkhttpUtils.getInstance().postJson(pptUrl, mJsonObject.toString(), callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*
         * 音视频卡顿、加载事件上报
         */
        private void sendAVstutter(String typeAV, int value, JSONObject info) {
            // Posts a stutter or media-load event; value comes from the message's arg2, which is
            // the caller's status, and info is sent as given.
            if (!initNormalProperty()) {
                return;
            }
            String pptUrl = Constants.DATA_CENTER_URL + "collect-event";
            try {
                mJsonObject.put("type", typeAV);
                mJsonObject.put("value", value);
                mJsonObject.put("info", info);
                DefaultCallback callback = new DefaultCallback();
                OkhttpUtils.getInstance().postJson(pptUrl, mJsonObject.toString(), callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public class DefaultCallback implements OkhttpUtils.ResultCallback {

            private DefaultCallback() {
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        }

    }

    /**
     * Removes queued reports and events, so anything still pending is never sent, and nulls the
     * handler so later calls are dropped; the thread finishes its current message before quitting.
     */
    public void stop() {
        if (mCallback != null) {
            mCallback = null;
        }
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler = null;
        }
        if (sendHandlerThread != null) {
            sendHandlerThread.quitSafely();
            sendHandlerThread = null;
        }
    }

    /**
     * Creates the sender thread and binds the handler to its looper, with SendCallback handling
     * every message.
     */
    private void initHandlerThread() {
        sendHandlerThread = new HandlerThread("sendThread");
        sendHandlerThread.start();
        mCallback = new SendCallback();
        sendHandler = new Handler(sendHandlerThread.getLooper(), mCallback);
    }

    /**
     * Marks the session paused, which makes both periodic senders skip their POST, and records the
     * pause time that closes live ranges.
     */
    public synchronized void pause() {
        isPause = true;
        pauseCurrentTime = System.currentTimeMillis();
        if (shouldPause) {
            puaseList.add(pauseCurrentTime);
        }
    }

    /**
     * Clears the pause; for live courses it records the resume moment and lets doLiveAnalysis
     * append ranges under the same lock.
     */
    public synchronized void resume() {
        isPause = false;
        resumeCurrentTime = System.currentTimeMillis();
        if (live == 1) {
            doLiveAnalysis();
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * The first seek of a window closes the watched stretch as a continue range from
     * oldCurrentTime to from; every seek then opens a seek range starting at to, whose recorded
     * end is the position at the time of the call.
     */
    public synchronized void seek(long from, long to) {
        if (seekCount == 0) {
            TimeRange range = new TimeRange(oldCurrentTime, from, "continue");
            seekCount++;
            rangeList.add(range);
        }

        TimeRange range = new TimeRange(to, currentTime, "seek");
        rangeList.add(range);
    }

    /**
     * Type 0 maps to a stutter event and any other type to stuttertime; status travels in arg2 and
     * becomes the reported value.
     */
    public void sendStutterEvent(int type, int status, JSONObject info) {
        int what = -1;
        if (type == 0) {
            what = AVSTUTTER;
        } else {
            what = AVSTUTTER_TIME;
        }

        sendAnalysisMessage(what, type, status, info);
    }

    /**
     * Type 0 maps to medialoadtime and any other type to medialoadfailed; status becomes the
     * reported value.
     */
    public void sendMediaLoadEvent(int type, int status, JSONObject info) {
        int what = -1;
        if (type == 0) {
            what = MEDIALOAD_TIME;
        } else {
            what = MEDIALOADFAILED;
        }
        sendAnalysisMessage(what, 0, status, info);
    }

    /**
     * pageNumber must parse as an integer, because Integer.valueOf throws NumberFormatException on
     * the caller's thread before anything is queued.
     */
    public void sendPPTLoadTime(String docId, String pageNumber, int loadTime) {
        sendAnalysisMessage(PPT_LOAD_TIME, loadTime, Integer.valueOf(pageNumber), docId);
    }

    public void sendPPTFail(String docId, String pageNumber, int loadTime) {
        sendAnalysisMessage(PPT_LOAD_FAIL, loadTime, Integer.valueOf(pageNumber), docId);
    }

    public static class Builder {
        private String sysId;
        private String apiId;
        private String roomId;
        private int role;
        private int live;//0 回放 1 直播
        private String courseType;
        private long courseStartTime;//课程开始时间

        public Builder() {
        }

        public Builder setApiId(String apiId) {
            this.apiId = apiId;
            return this;
        }

        public Builder setCourseStartTime(long courseStartTime) {
            this.courseStartTime = courseStartTime;
            return this;
        }

        public Builder setCourseType(String courseType) {
            this.courseType = courseType;
            return this;
        }

        /**
         * Stores 1 for live and 0 for playback, the only two values the collector acts on.
         */
        public Builder setLive(boolean isTrueLive) {
            if (isTrueLive) {
                this.live = 1;
            } else {
                this.live = 0;
            }
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setSysId(String sysId) {
            this.sysId = sysId;
            return this;
        }

        /**
         * Fields never set are passed on as null or 0.
         */
        public AnalysisCollectUtils build() {
            return new AnalysisCollectUtils(sysId, apiId, roomId, role, live, courseType, courseStartTime);
        }
    }
}
