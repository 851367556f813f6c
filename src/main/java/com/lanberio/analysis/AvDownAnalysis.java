/*
 * Measures how long app-started audio and video loads take to deliver their first data, and how
 * long playback stutters last, then hands each result as JSON to the AnalysisCollectUtils given to
 * setAnalysisCollectUtils. One shared instance is reached through getInstance. For load timing,
 * setmediaLoadTimeTemp must run first: it stamps the start time, records the connection id and
 * opens a new numbered attempt. sendMediaTime then reports the elapsed time once for that attempt,
 * when a matching connection delivers. Stutter timing pairs a start call with an end call for each
 * server through the map field. While no collector is set, every report is built and then dropped.
 */
package com.lanberio.analysis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频下载缓冲时间
 */
public class AvDownAnalysis {
    /**
     * Event kinds passed as the first argument of sendMediaLoadEvent: a load-time report or a
     * load-failure report.
     */
    private final static int MEDIALOADTIME = 0;//音视频下载时间
    private final static int MEDIALOADFAILED = 1;//音视频告警
    /**
     * Set once the current attempt's load time has been reported, so repeated sendMediaTime calls
     * stay silent; setmediaLoadTimeTemp clears it.
     */
    private boolean isaudioFirst, isVideoFirst;
    /**
     * Stutter start time in milliseconds for each server. It is written when a stutter begins and
     * removed once the stutter's length is reported.
     */
    private Map<String, Long> map = new ConcurrentHashMap<>();
    private AnalysisCollectUtils mAnalysisCollectUtils;
    /**
     * app发起加载时记录时间戳，并基于计数进行控制
     */
    private long audioloadTime = 0;
    /**
     * Starts at -1, so the first setmediaLoadTimeTemp call numbers its attempt 0; the number is
     * sent as the "no" field. release does not reset it.
     */
    private int audioloadCount = -1;
    private long videoloadTime = 0;
    private int videoloadCount = -1;

    /**
     * 记录app发起下载的那个线路名和ID，用于匹配音视频下载事件
     */
    private Map<String, Integer> audioMap = new ConcurrentHashMap<>();
    /**
     * Keyed by server, so a new request to the same server replaces that server's earlier
     * connection id.
     */
    private Map<String, Integer> videoMap = new ConcurrentHashMap<>();


    public static class AVDownAnalysisHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does lazily and once,
         * on the first getInstance call.
         */
        private static AvDownAnalysis instance = new AvDownAnalysis();

        private AVDownAnalysisHolder() {
        }
    }

    public static AvDownAnalysis getInstance() {
        return AVDownAnalysisHolder.instance;
    }

    /**
     * 清空记录并释放上报工具
     */
    public void release() {
        // Clears pending stutter starts and recorded connection ids, and drops the collector, so
        // later reports are discarded until a new one is set; counters, start times and
        // first-report flags keep their values.
        if (map != null) {
            map.clear();
        }
        if (audioMap != null) {
            audioMap.clear();
        }
        if (videoMap != null) {
            videoMap.clear();
        }
        if (mAnalysisCollectUtils != null) {
            mAnalysisCollectUtils = null;
        }
    }

    /**
     * 音视频下载失败日志
     *
     * @param server 流地址
     * @param code   错误码
     */
    public void sendMediaLoadFailed(String server, int code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server", server);
            jsonObject.put("resource", "no");
            jsonObject.put("mediatype", "audio");
            if (mAnalysisCollectUtils != null){
                // The error code travels in the value slot that sendMediaLoadTime uses for the
                // duration.
                mAnalysisCollectUtils.sendMediaLoadEvent(MEDIALOADFAILED, code, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音视频下载时间
     *
     * @param server    流地址
     * @param ID        音视频加载序号
     * @param loadTime  下载时间
     * @param mediaType 下载类型 audio/video
     */
    public void sendMediaLoadTime(String server, int ID, int loadTime, String mediaType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server", server);
            jsonObject.put("resource", "no");
            jsonObject.put("mediatype", mediaType);
            jsonObject.put("no", ID);
            if (mAnalysisCollectUtils != null){
                mAnalysisCollectUtils.sendMediaLoadEvent(MEDIALOADTIME, loadTime, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送拉流事件
     *
     * @param isAudio    是否是音频拉流
     * @param server     推流地址
     * @param connection 连接类型
     */
    public void sendMediaTime(boolean isAudio, String server, int connection) {
        if (isAudio) {
            if (audioMap == null) return;
            // Matches on connection id alone, across every server recorded in the map; the server
            // argument is only copied into the report. Example: setmediaLoadTimeTemp(true, s, 3)
            // at 1000 ms, then sendMediaTime(true, s, 3) at 1350 ms, reports ID 0 with 350 ms; a
            // second call before the next request sends nothing.
            if (audioMap.containsValue(connection)) {
                if (!isaudioFirst) {
                    // Elapsed milliseconds are narrowed to int, which holds gaps of up to about 24
                    // days.
                    sendMediaLoadTime(server, audioloadCount, (int) (System.currentTimeMillis() - audioloadTime), "audio");
                    isaudioFirst = true;
                }
            }
        } else {
            if (videoMap == null) return;
            if (videoMap.containsValue(connection)) {
                if (!isVideoFirst) {
                    sendMediaLoadTime(server, videoloadCount, (int) (System.currentTimeMillis() - videoloadTime), "video");
                    isVideoFirst = true;
                }
            }
        }
    }


    public void sendStutterEvent(String server, String tripId, double duration) {
        if (tripId == null) return;
        if ("".equals(tripId)) return;
        // A duration below 1 marks a stutter start. Any other duration marks its end, and the end
        // is reported only when a start for the same server was stored.
        if (duration < 1) {
            JSONObject jsonObject = new JSONObject();
            // Overwrites any earlier unfinished start for this server, so the measured length runs
            // from the latest start.
            map.put(server, System.currentTimeMillis());
            try {
                jsonObject.put("currentTime", System.currentTimeMillis());
                if (mAnalysisCollectUtils != null){
                    // Start event: type 0 with value 1; the payload carries only the current time.
                    mAnalysisCollectUtils.sendStutterEvent(0, 1, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Long timeStart = map.get(server);
            if (timeStart != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("currentTime", System.currentTimeMillis());
                    // Example: a start stored at 5000 ms and an end at 5800 ms give 800, sent as
                    // type 1.
                    int time = (int) (System.currentTimeMillis() - timeStart);
                    if (mAnalysisCollectUtils != null){
                        mAnalysisCollectUtils.sendStutterEvent(1, time, jsonObject);
                        // The start is removed only when a collector is present, so without one a
                        // later end call can match the same start again.
                        map.remove(server);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void setAnalysisCollectUtils(AnalysisCollectUtils analysisCollectUtils) {
        mAnalysisCollectUtils = analysisCollectUtils;
    }

    /**
     * 设置 app发起音视频下载请求的一些信息
     *
     * @param isAudio   是否是音频
     * @param server    推流端地址
     * @param connectId 连接类型
     */
    public void setmediaLoadTimeTemp(boolean isAudio, String server, int connectId) {
        if (isAudio) {
            // Each call begins a new attempt: it restamps the start time, advances the count and
            // clears the first-report flag, so the next matching sendMediaTime reports again.
            audioloadTime = System.currentTimeMillis();
            audioMap.put(server, connectId);
            audioloadCount++;
            isaudioFirst = false;
        } else {
            videoloadTime = System.currentTimeMillis();
            videoMap.put(server, connectId);
            videoloadCount++;
            isVideoFirst = false;
        }
    }
}
