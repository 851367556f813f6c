/*
 * Locates, checks, deletes and reads offline lesson packages on local storage, and builds and
 * rotates the server URLs they are downloaded from. A room id ending in VIDEO_FLAG names the video
 * variant of a lesson, which is stored under its own directory. Every local path is built by
 * getBasePath plus changeRoomID, so both must agree with how packages were extracted. After
 * extraction, createTxtFlag writes an ok.txt marker that isUnzipSuccess later checks. getPlayInfo
 * then decrypts and joins the two playback files, reads config.json for timing, and returns either
 * a video-based or an audio-based PlayInfoBean.
 */
package com.lanberio.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.bean.PPTBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.callback.IOfflineSource;
import com.lanberio.callback.IOfflineVideoSource;
import com.lanberio.configure.Configure;
import com.lanberio.configure.ConfigureAndroid;
import com.lanberio.configure.URLBean;
import com.lanberio.util.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state (savePath, BASE_URL, urlist, reReloadCount), so setSavePath and
 * changeurl change the paths and URLs every later caller builds.
 */
public class LanbeRioClient {
    private static final String TAG = LanbeRioClient.class.getSimpleName();
    /**
     * Suffix that marks the video variant of a room: for example "1234_v" is stored in folder
     * "1234" under VIDEO_DIR and is downloaded as "1234_v.zip".
     */
    public static final String VIDEO_FLAG = "_v";
    /**
     * Candidate servers, rebuilt on each changeurl call: the built-in resource URL first, then any
     * configured extras in their configured order.
     */
    private static List<String> urlist;
    /**
     * Ends with a separator because every path here is built by plain concatenation, for example
     * savePath + "normal" + separator.
     */
    public static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanberio" + File.separator;
    /**
     * Room ids and ".zip" are appended straight onto this prefix with no separator added, so any
     * separator the server path needs must already be at its end.
     */
    public static String BASE_URL = Constants.RESOURCEANDROIDURL;
    public static String NORMAL_DIR = "normal";
    public static String VIDEO_DIR = "video";

    /**
     * String.replace removes every occurrence of the flag, so "1234_v" becomes "1234"; the result
     * names the folder, while getBasePath uses the raw id to pick the video or normal directory.
     */
    public static String changeRoomID(String roomid){
        String realRoomID;
        if(roomid.contains(VIDEO_FLAG)){
            realRoomID = roomid.replace(VIDEO_FLAG,"");
        }else{
            realRoomID = roomid;
        }
        return realRoomID;
    }

    /**
     * Hands the current BASE_URL, the candidate list and the count of earlier calls to
     * CommonUtils.switchServer and stores whatever it returns. The count is increased after every
     * call and is never reset in this class.
     */
    public static void changeurl() {
        if(urlist == null) {
            urlist = new ArrayList<>();
        }
            urlist.clear();
            urlist.add(Constants.RESOURCEANDROIDURL);
            // Each link of the configuration chain is null-checked; if any link is missing, the
            // list holds only the built-in URL.
            if (Constants.GlobalConfigure != null && Constants.GlobalConfigure.configureAndroid != null && Constants.GlobalConfigure.configureAndroid.ANDROID_1VNOFFLINE_DOWNLOAD_URL != null) {
                ArrayList<URLBean> templist = Constants.GlobalConfigure.configureAndroid.ANDROID_1VNOFFLINE_DOWNLOAD_URL;
                for (URLBean bean : templist) {
                    urlist.add(bean.url);
                }
            }
        BASE_URL = CommonUtils.switchServer(BASE_URL, urlist, reReloadCount);
        reReloadCount ++;
    }

    /**
     * Plain existence check of any path, file or directory; it is used both for the older flat
     * layout and for ordinary files.
     */
    private static boolean checkExistOnOldPath(String filePath){
        boolean result = false;
        File file = new File(filePath);
        if(file.exists()){
            result = true;
        }
        return result;
    }

    /**
     * Returns true, so getBasePath takes the split normal/video directory branch for every
     * non-empty id.
     */
    private static boolean needChangeDir(){
       boolean needChange = true;
       return needChange;
    }

    /**
     * No separator is appended, so the path passed in must end with one, or getBasePath would glue
     * "normal" or "video" onto the last folder name.
     */
    public static void setSavePath(String path){
        savePath = path;
    }

    /**
     * Removes the downloaded zip and the extracted folder. It returns true only when the folder
     * existed and deletion was requested; a zip alone does not count, and the outcome of
     * FileUtil.deleteFile is not checked.
     */
    public static boolean delete(String roomId){
        boolean result = false;
        String baseUrl = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        String zipPath = baseUrl + realRoomId + ".zip";
        if(checkExistOnOldPath(zipPath)){
            FileUtil.deleteFile(zipPath);
        }
        String resPath = baseUrl + realRoomId;
        if(checkExistOnOldPath(resPath)) {
            FileUtil.deleteFile(resPath);
            result = true;
        }
        return result;
    }

    /**
     * Counts changeurl calls so switchServer can choose the next server; only changeurl reads or
     * changes it.
     */
    private static int reReloadCount = 0;

    /**
     * Treats an existing but empty folder as missing. It does not look for the ok.txt marker, so a
     * partly extracted folder still counts; isUnzipSuccess is the stricter check.
     */
    public static boolean isResourceExist(String roomId){
        boolean result = false;
        String baseUrl = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File resPath = new File(baseUrl + realRoomId);
        if(resPath.exists() && FileUtil.sizeOfDirectory(new File(baseUrl + realRoomId)) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Looks only for the ok.txt marker that createTxtFlag writes after extraction.
     */
    public static boolean isUnzipSuccess(String roomId){
        boolean result = false;
        String baseUrl = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File resPath = new File(baseUrl + realRoomId + File.separator + "ok.txt");
        if(resPath.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true when ok.txt is already a file or createNewFile does not throw.
     * File.createNewFile throws IOException when the room folder does not exist, so extraction
     * must create the folder first.
     */
    public static boolean createTxtFlag(String roomId){
        boolean result = false;
        String baseUrl = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File okfile = new File(baseUrl + realRoomId + File.separator + "ok.txt");
        if(okfile.exists() && !okfile.isDirectory()){
            result = true;
        }else{
            try {
                okfile.createNewFile();
                result = true;
            }catch (IOException e){
                Log.e(TAG,"创建ok.txt失败");
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An empty id returns savePath itself. A video id returns savePath/video/. A normal id returns
     * savePath/normal/, unless savePath + roomId exists from the flat layout. Example: savePath
     * "/sdcard/lanberio/" and id "1234" give "/sdcard/lanberio/" if "/sdcard/lanberio/1234"
     * exists, otherwise "/sdcard/lanberio/normal/".
     */
    public static String getBasePath(String roomId){
        String resultPath = "";
        if(TextUtils.isEmpty(roomId)){
            resultPath = LanbeRioClient.savePath;
        }else {
            if (needChangeDir()) {
                if (!roomId.contains(VIDEO_FLAG)) {
                    resultPath = LanbeRioClient.savePath + NORMAL_DIR + File.separator;
                    // The raw roomId can be used here because in this branch it has no VIDEO_FLAG,
                    // so it already equals the folder name.
                    if (checkExistOnOldPath(savePath + roomId)) {
                        resultPath = LanbeRioClient.savePath;
                    }
                } else {
                    resultPath = LanbeRioClient.savePath + VIDEO_DIR + File.separator;
                }
            } else {
                resultPath = LanbeRioClient.savePath;
            }
        }
        return resultPath;
    }

    /**
     * Deletes only the extracted folder; the zip stays and no result is reported.
     */
    public static void deleteRes(String roomId){
        String baseUrl = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        String resPath = baseUrl + realRoomId;
        if(checkExistOnOldPath(resPath)){
            FileUtil.deleteFile(resPath);
        }
    }

    /**
     * Runs the blocking network probe on a ThreadPoolManager worker, and the callback runs on that
     * worker thread. With a null callback the probe still runs, but its result is dropped.
     */
    public static void containsVideo(final String roomId, final IOfflineVideoSource iOfflineVideoSource){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = realCheckContainingVideo(roomId);
                if(iOfflineVideoSource != null){
                    iOfflineVideoSource.containsVideo(result);
                }
            }
        });
    }

    private static boolean checkVideoExists(String url){
        return new File(url).exists();
    }

    /**
     * Sends a synchronous GET for the video zip and treats any successful status as proof that the
     * video variant exists. The body is never read, and the response is closed on both paths to
     * release the connection. A null response counts as no video. This blocks, so it is only
     * called from pool tasks.
     */
    private static boolean realCheckContainingVideo(String roomId){
        String videoUrl = getVideoURL(roomId);
        //判断是否有zip包，试图下载一下，然后根据返回码判断
        Response response = OkhttpUtils.getInstance().getSyn(videoUrl);
        if(response != null && response.isSuccessful()){
            response.close();
            return true;
        }else{
            if(response != null) {
                response.close();
            }
            return false;
        }
    }

    /**
     * For room "1234", a successful probe gives ["1234", "1234_v"] and true; otherwise it gives
     * ["1234"] and false.
     */
    public static void getVideoOrAudioRoomId(final String roomId, final IOfflineSource iOfflineSource){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isContainingVideo = realCheckContainingVideo(roomId);
                if(iOfflineSource != null){
                    iOfflineSource.getVideoOrAudioRoomId(isContainingVideo ? new String[] {roomId, roomId + VIDEO_FLAG}:new String[]{roomId} , isContainingVideo);
                }
            }
        });
    }

    /**
     * With BASE_URL as prefix, room "1234" gives prefix + "1234_v.zip".
     */
    private static String getVideoURL(String roomId){
        return new StringBuffer().append(BASE_URL).append(roomId).append(VIDEO_FLAG).append(".zip").toString();
    }

    public static String getDownloadUrl(String roomId) {
        return new StringBuffer().append(BASE_URL).append(roomId).append(".zip").toString();
    }

    /**
     * Steps run in order: decrypt and join the playback files, then parse them, resolve the media
     * names, collect events, derive the PPT state, and only then choose video or audio. Every
     * helper failure reaches the caller as an Exception.
     */
    public static PlayInfoBean getPlayInfo(String roomId ,String encryptionKey) throws Exception{
        final String playInfoJson = getPlaybackInfo(roomId , encryptionKey);
        // The joined text of both playback files must parse as a single JSON object.
        JSONObject configJSON = new JSONObject(playInfoJson);
        String videoName = getVideoName(configJSON);
        String audioName = getAudioName(configJSON);
        String audioUrl = getAudioUrl(roomId, audioName);
        String videoUrl = getVideoUrl(roomId, configJSON);
        List<JSONObject> jsonList = getEventList(configJSON);
        PPTBean pptBean = getPPtBean(jsonList);
        //没有视频文件时使用音频
        if((TextUtils.isEmpty(videoName) || !checkVideoExists(videoUrl))){
            long lessonStartTime = getLessonStartTime(roomId, audioName);
            final long lessonEndTime = getLessonEndTime(roomId, audioName);
            final long duration = getDurationTime(lessonStartTime, lessonEndTime);
            final long audioStartTime = getAudioStartTime(lessonStartTime, audioName);
            final long diffAudioMils = getDiffAudioTime(lessonStartTime, audioStartTime);
            return new PlayInfoBean(audioUrl, lessonStartTime, lessonEndTime, duration,
                    audioStartTime, jsonList, pptBean);
        }else{
            // Other students' videos are listed before the timing is computed; the result may be
            // null, and that null is passed straight into PlayInfoBean.
            final ArrayList<String> videos = getAllStudentVideoUrl(roomId, configJSON , videoName);
            final long lessonStartTime = getLessonStartTimeByVideo(roomId, videoName);
            final long lessonEndTime = getLessonEndTimeByVideo(roomId, videoName);
            final long duration = getDurationTime(lessonStartTime, lessonEndTime);
            final long videoStartTime = getVideoStartTime(lessonStartTime, videoName);
            final long diffVidioMils = getDiffAudioTime(lessonStartTime, videoStartTime);
            return new PlayInfoBean(videoUrl, lessonStartTime, lessonEndTime, duration, videoStartTime,
                    jsonList, pptBean, videos);
        }
    }


    //获取音频开始时间
    private static long getAudioStartTime(long lessonStartTime, String audioName) throws Exception{
        // Takes field 2 of the underscore-split audio name, with ".amr" removed, as a timestamp
        // and returns the lesson start minus it, clamped at 0. Example: name "a_b_1000_c_5000.amr"
        // with lesson start 1500 gives 500.
        long result;
        try {
            long audioTime = Long.parseLong(audioName.replace(".amr","").split("_")[2]);
            result = Math.max(lessonStartTime - audioTime , 0);
        }catch (NumberFormatException e){
            e.printStackTrace();
            throw new Exception("获取音频开始时间错误");
        }
        return result;
    }

    //获取课程开始时间(有课堂开始时间就是课堂时间,课堂开始时间和音频开始时间取最大值)
    private static long getLessonStartTime(String roomId, String audioName) throws Exception{
        // A non-zero playStartTime wins. Otherwise the result is the larger of courseStartTime and
        // field 2 of the audio name. Example: no playStartTime, courseStartTime 1000 and name
        // "a_b_1200_c_5000.amr" give 1200. Only JSONException is wrapped; a NumberFormatException
        // propagates as it is.
        String basePath = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File file = new File(basePath + realRoomId + File.separator + "config.json");
        long result;
        try {
            String resultStr = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(resultStr);
            long courseStartMils = jsonObject.optLong("playStartTime", 0);
            if(courseStartMils != 0) {
                result = jsonObject.optLong("playStartTime", 0);
            }else{
                long audioJsonTimeMils = jsonObject.optLong("courseStartTime", 0);
                long audioTimeMils = Long.parseLong(audioName.replace(".amr", "").split("_")[2]);
                result = Math.max(audioJsonTimeMils, audioTimeMils);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return result;
    }

    //获取课程结束时间（先通过config.json文件，否则通过音频文件名截取）
    private static long getLessonEndTime(String roomId, String audioName) throws Exception{
        // When playStartTime is set, the end is playEndTime, or 0 if that key is absent. Otherwise
        // it is field 4 of the audio name, e.g. 5000 for "a_b_1200_c_5000.amr". Every exception is
        // wrapped in the same message.
        String basePath = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File file = new File(basePath + realRoomId + File.separator + "config.json");
        long result;
        try{
            String resultStr = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(resultStr);
            long courseStartMils = jsonObject.optLong("playStartTime", 0);
            if(courseStartMils != 0) {
                result = jsonObject.optLong("playEndTime", 0);
            }else{
                result = Long.parseLong(audioName.replace(".amr", "").split("_")[4]);
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return result;
    }

    /**
     * Same rule as getLessonEndTime, with ".mp4" stripped from the video name before field 4 is
     * read.
     */
    private static long getLessonEndTimeByVideo(String roomId, String videoName) throws Exception{
        String basePath = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File file = new File(basePath + realRoomId + File.separator + "config.json");
        long result;
        try{
            String resultStr = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(resultStr);
            long courseStartMils = jsonObject.optLong("playStartTime", 0);
            if(courseStartMils != 0) {
                result = jsonObject.optLong("playEndTime", 0);
            }else{
                result = Long.parseLong(videoName.replace(".mp4", "").split("_")[4]);
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return result;
    }
    //获取音频与课堂开始时间的差
    private static long getDiffAudioTime(long lessonStartTime, long audioStartTime){
        // Example: 1500 and 1200 give 300, while 1000 and 1200 give 0 because of the clamp.
        long diff = lessonStartTime - audioStartTime;
        if(diff <= 0){
            diff = 0;
        }
        return diff;
    }
    //获取音频文件名
    private static String getAudioName(JSONObject jsonObject) throws Exception{
        // Takes the first entry of "audios", or "" when the key is absent or the array is empty.
        // Every "mp3" substring becomes "amr", so "a.mp3" becomes "a.amr", the form the timing
        // helpers strip.
        JSONArray jsonArray;
        String audioName = "";
        try {
            jsonArray = jsonObject.optJSONArray("audios");
            if (jsonArray != null && jsonArray.length() > 0) {
                audioName = jsonArray.getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("");
        }
        return audioName.replace("mp3","amr");
    }

    /**
     * optString returns "" when the key is absent, and getPlayInfo reads that as "no video".
     */
    private static String getVideoName(JSONObject configJSON){
        return configJSON.optString("offlineVideo");
    }

    /**
     * Same clamped difference as getAudioStartTime, but it reads field 2 of the video name split
     * on "_" without stripping the extension first.
     */
    private static long getVideoStartTime(long lessonStartTime, String videoName) throws Exception{
        long result;
        try {
            long videoTime = Long.parseLong(videoName.split("_")[2]);
            result = Math.max(lessonStartTime - videoTime , 0);
        }catch (NumberFormatException e){
            e.printStackTrace();
            throw new Exception("获取音频开始时间错误");
        }
        return result;
    }
    //通过视频开始时间获取课程开始时间
    private static long getLessonStartTimeByVideo(String roomId, String videoName) throws Exception{
        // Same rule as getLessonStartTime, with field 2 read from the video name after ".mp4" is
        // removed.
        String basePath = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File file = new File(basePath + realRoomId + File.separator + "config.json");
        long result;
        try {
            String resultStr = FileUtil.readFile(file);
            JSONObject jsonObject = new JSONObject(resultStr);
            long courseStartMils = jsonObject.optLong("playStartTime", 0);
            if(courseStartMils != 0) {
                result = jsonObject.optLong("playStartTime", 0);
            }else{
                long videoJsonTimeMils = jsonObject.optLong("courseStartTime", 0);
                long videoTimeMils = Long.parseLong(videoName.replace(".mp4", "").split("_")[2]);
                result = Math.max(videoJsonTimeMils, videoTimeMils);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return result;
    }

    /**
     * Returns null when the video name is empty, when "videos" is missing or empty, or when
     * parsing fails; getJSONArray throws on a missing key, and that is caught and logged.
     * Otherwise it returns the local paths of entries, other than the main video, that exist on
     * disk, and this list may be empty.
     */
    private static ArrayList<String> getAllStudentVideoUrl(String roomId, JSONObject configJSON , String videoName){
        if(TextUtils.isEmpty(videoName)){
            return null;
        }
        ArrayList<String> list = null;
        JSONArray videoList = null;
        try {
            videoList = configJSON.getJSONArray("videos");
            if(videoList != null){
                int listSize = videoList.length();
                if(listSize > 0) {
                    String baseUrl = getBasePath(roomId);
                    String realRoomId = changeRoomID(roomId);
                    list = new ArrayList<String>();
                    for (int i = 0; i < listSize; i++) {
                        String itemName = videoList.getString(i);
                        if(!TextUtils.isEmpty(itemName)){
                            if(!videoName.equals(itemName)) {
                                String needCheckUrl = baseUrl + realRoomId + File.separator + itemName;
                                if (checkExistOnOldPath(needCheckUrl)) {
                                    list.add(needCheckUrl);
                                }
                            }
                        }
                    }
                }
            }
        }catch (JSONException e){
            LogUtils.e("offline roomId confiugre txt error : " + e.toString());
        }catch (Exception e){
            LogUtils.e("offline other errors: " + e.toString());
        }
        return list;
    }

    /**
     * Not clamped, unlike getDiffAudioTime; it is plain end minus start.
     */
    private static long getDurationTime(long lessonStartTime, long lessonEndTime){
        return lessonEndTime - lessonStartTime;
    }

    /**
     * Builds a local file path inside the extracted room folder, not a download URL.
     */
    private static String getVideoUrl(String roomId, JSONObject configJSON){
        return getBasePath(roomId) + changeRoomID(roomId) + File.separator + configJSON.optString("offlineVideo");
    }

    private static String getAudioUrl(String roomId, String audioName){
        return getBasePath(roomId) + changeRoomID(roomId) + File.separator + audioName;
    }
    //获取回放信息
    private static String getPlaybackInfo(String roomId, String encryptionKey) throws Exception{
        // Both files must exist or it throws. Only playback_mb_1.json is DES-decrypted with
        // encryptionKey; the second file is appended as read. A decryption failure is rethrown
        // with only a message, so its cause is lost.
        StringBuilder result = new StringBuilder();
        String basePath = getBasePath(roomId);
        String realRoomId = changeRoomID(roomId);
        File file1 = new File(basePath + realRoomId + File.separator + "playback_mb_1.json");
        Log.d(TAG,"file1--->"+ basePath + realRoomId+ File.separator +"playback_mb_1.json");
        File file2 = new File(basePath + realRoomId + File.separator + "playback_mb_2.json");
        Log.d(TAG,"file2--->"+ basePath + realRoomId+ File.separator +"playback_mb_2.json");
        if(file1.exists() && file2.exists()){
            String playbackInfo = FileUtil.readFile(file1);
            try {
                playbackInfo = EncryptUtils.decryptDES(playbackInfo, encryptionKey);
            }catch (Exception e){
                throw new Exception("解密失败");
            }
            result.append(playbackInfo);
            playbackInfo = FileUtil.readFile(file2);
            result.append(playbackInfo);
        }else{
            throw new Exception("playback_json1或2不存在");
        }
        return result.toString();
    }

    /**
     * "events" must be present, because getJSONArray throws and that is wrapped. Order is kept,
     * and an empty array gives an empty list.
     */
    private static List<JSONObject> getEventList(JSONObject configJSON) throws Exception{
        List<JSONObject> eventList = new ArrayList<JSONObject>();
        try {
            JSONArray eventArray = configJSON.getJSONArray("events");
            if(eventArray != null && eventArray.length() > 0){
                int eventListSize = eventArray.length();
                JSONObject jsonObject = null;
                for(int i = 0 ; i < eventListSize ; i ++){
                    jsonObject = eventArray.getJSONObject(i);
                        eventList.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("获取事件列表失败");
        }
        return eventList;
    }

    /**
     * Scans every event in order, and each "presentationChanged" overwrites the bean, so the last
     * one wins. With no such event the bean keeps its default fields. A missing or empty
     * "arguments" array throws and is wrapped.
     */
    private static PPTBean getPPtBean(List<JSONObject> eventList) throws Exception{
        String uuid = "";
        int totalPage = 0;//总页数
        int currentPage = 0;
        PPTBean pptBean = new PPTBean();
        try {
            if (eventList != null && eventList.size() > 0) {
                int pptListSize = eventList.size();
                for (int i = 0; i < pptListSize; i++) {
                    JSONObject pptJson = eventList.get(i);
                    String type = pptJson.optString("type", "");
                    if (type.equals("presentationChanged")) {
                        JSONArray jsonarray = pptJson.getJSONArray("arguments");
                        JSONObject pptObject = jsonarray.getJSONObject(0);
                        uuid = pptObject.optString("uuid", "");
                        totalPage = pptObject.optInt("slideCount", 0);
                        currentPage = pptObject.optInt("currentSlidePageNumber", 0);
                        pptBean.setUuid(uuid);
                        pptBean.setTotalPage(totalPage);
                        pptBean.setCurrentPage(currentPage);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("获取ppt相关信息失败");
        }
        return pptBean;
    }
}
