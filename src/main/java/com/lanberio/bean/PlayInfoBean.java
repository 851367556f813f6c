/*
 * Holds what is needed to replay one recorded session: an audio URL, start, end and audio-start
 * times, a duration, a list of JSON events, a PPTBean and, optionally, student video URLs. Values
 * come in through one of two constructors or the setters and go out through the getters unchanged.
 * The class does no computation or validation, and the list getters return the stored list objects
 * themselves.
 */
package com.lanberio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayInfoBean implements Serializable {
    private String audioUrl = "";
    private long startTime = 0;
    private long endTime = 0;
    private long duration = 0;
    private long audioStartTime = 0;
    /**
     * Starts as an empty ArrayList, but both constructors and setEventList replace it with
     * whatever list the caller passes, and that list may be null.
     */
    private List<JSONObject> eventList = new ArrayList<JSONObject>();
    private PPTBean pptBean;
    /**
     * Has no initializer, so it stays null after the seven-argument constructor unless
     * setStudentVideoUrls is called afterwards.
     */
    private ArrayList<String> studentVideoUrls;



    /**
     * The field initializers run first, but each argument here overwrites them; studentVideoUrls
     * is left null.
     */
    public PlayInfoBean(String audioUrl, long startTime, long endTime, long duration, long audioStartTime, List<JSONObject> eventList, PPTBean pptBean) {
        this.audioUrl = audioUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.audioStartTime = audioStartTime;
        this.eventList = eventList;
        this.pptBean = pptBean;
    }
    public long getAudioStartTime() {
        return audioStartTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<JSONObject> getEventList() {
        return eventList;
    }

    public PPTBean getPPTBean() {
        return pptBean;
    }

    public long getStartTime() {
        return startTime;
    }

    public ArrayList<String> getStudentVideoUrls() {
        return studentVideoUrls;
    }

    public void setAudioStartTime(long audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventList(List<JSONObject> eventList) {
        this.eventList = eventList;
    }

    public void setPPTBean(PPTBean pptBean) {
        this.pptBean = pptBean;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStudentVideoUrls(ArrayList<String> studentVideoUrls) {
        this.studentVideoUrls = studentVideoUrls;
    }




    /**
     * Matches the seven-argument constructor and also stores studentVideoUrls.
     */
    public PlayInfoBean(String audioUrl, long startTime, long endTime, long duration, long audioStartTime, List<JSONObject> eventList, PPTBean pptBean, ArrayList<String> studentVideoUrls) {
        this.audioUrl = audioUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.audioStartTime = audioStartTime;
        this.eventList = eventList;
        this.pptBean = pptBean;
        this.studentVideoUrls = studentVideoUrls;
    }
}
