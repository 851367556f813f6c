/*
 * Holds the result of an authorization request: status, success and response values, a course type
 * and a vod value, plus two nested records that describe the room session. Every member is a plain
 * getter or setter with no checks, so any field may be null, or false or 0 for primitives, until
 * it is set. The nested records overlap in fields but differ in types and extras, so callers must
 * read each one by its own shape.
 */
package com.lanberio.bean;

import java.io.Serializable;

public class AuthInfoBean implements Serializable {
    /**
     * Typed as ConcertInfo, although its accessors are named getAuthInfo and setAuthInfo; it
     * carries user identity fields that CourseInfo lacks.
     */
    private ConcertInfo authInfo;
    /**
     * Exposed through getCourse and setCourse, whose names differ from the field name; this
     * matters to any code that matches properties by name.
     */
    private CourseInfo courseInfo;
    private String courseType;
    private String response;
    /**
     * A primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    private String success;
    private String vod;

    public ConcertInfo getAuthInfo() {
        return authInfo;
    }

    public CourseInfo getCourse() {
        return courseInfo;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getVod() {
        return vod;
    }

    public void setAuthInfo(ConcertInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setCourse(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    /**
     * Session details for the authorized user: course timing and title, room id, nickname, user id
     * and role. Times and timestamps are held as strings and never parsed here.
     */
    public static class ConcertInfo implements Serializable {
        private String courseEndTime;
        private String courseStartTime;
        private String courseTitle;
        private String courseType;
        private String currentTimestamp;
        private String endTimestamp;
        private String nickname;
        private String playEndTime;
        private String playStartTime;
        private String roomId;
        /**
         * A boolean here, unlike the string roomVideo in CourseInfo; an unset value reads as
         * false.
         */
        private boolean roomVideo;
        private String userId;
        private String userRole;

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public String getCourseStartTime() {
            return courseStartTime;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getCurrentTimestamp() {
            return currentTimestamp;
        }

        public String getEndTimestamp() {
            return endTimestamp;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPlayEndTime() {
            return playEndTime;
        }

        public String getPlayStartTime() {
            return playStartTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserRole() {
            return userRole;
        }

        public boolean isRoomVideo() {
            return roomVideo;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public void setCourseStartTime(String courseStartTime) {
            this.courseStartTime = courseStartTime;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public void setCurrentTimestamp(String currentTimestamp) {
            this.currentTimestamp = currentTimestamp;
        }

        public void setEndTimestamp(String endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlayEndTime(String playEndTime) {
            this.playEndTime = playEndTime;
        }

        public void setPlayStartTime(String playStartTime) {
            this.playStartTime = playStartTime;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomVideo(boolean roomVideo) {
            this.roomVideo = roomVideo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }

    /**
     * A second view of the session's course details that adds merchantName and leaves out the user
     * id, nickname and timestamps.
     */
    public static class CourseInfo implements Serializable {
        private String courseEndTime;
        private String courseStartTime;
        private String courseTitle;
        private String courseType;
        private String merchantName;
        private String playEndTime;
        private String playStartTime;
        private String roomId;
        /**
         * A string here, so callers that need a flag must parse it, unlike
         * ConcertInfo.isRoomVideo.
         */
        private String roomVideo;
        private String userRole;

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public String getCourseStartTime() {
            return courseStartTime;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getPlayEndTime() {
            return playEndTime;
        }

        public String getPlayStartTime() {
            return playStartTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomVideo() {
            return roomVideo;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public void setCourseStartTime(String courseStartTime) {
            this.courseStartTime = courseStartTime;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setPlayEndTime(String playEndTime) {
            this.playEndTime = playEndTime;
        }

        public void setPlayStartTime(String playStartTime) {
            this.playStartTime = playStartTime;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomVideo(String roomVideo) {
            this.roomVideo = roomVideo;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }
}
