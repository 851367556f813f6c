/*
 * Describes one video clip by its URL, a start time, an end time and an absolute start time. It
 * has plain getters and setters and applies no checks between the values.
 */
package com.lanberio.bean;

public class VideoBean {
    private String videoUrl;
    private long startTime;
    private long endTime;
    private long startAbsoluteTime;

    /**
     * The relativeStartTime argument is stored in startTime. So getStartTime returns the relative
     * value, while getStartAbsoluteTime returns the absolute one passed last.
     */
    public VideoBean(String videoUrl, long relativeStartTime, long endTime, long startAbsoluteTime) {
        this.videoUrl = videoUrl;
        this.startTime = relativeStartTime;
        this.endTime = endTime;
        this.startAbsoluteTime = startAbsoluteTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartAbsoluteTime() {
        return startAbsoluteTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartAbsoluteTime(long startAbsoluteTime) {
        this.startAbsoluteTime = startAbsoluteTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
