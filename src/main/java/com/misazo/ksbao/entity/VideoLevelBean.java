/*
 * A response envelope of msg, status and a DataVideoBean payload. That payload holds credential
 * strings, an expiry time kept as text, and a list of DataBean entries. Each DataBean describes
 * one video item through ids, two book-name fields, a chapter menu, a cover and several video
 * identifiers. Every class is a plain mutable holder with no checks. Both nested classes are
 * static, so they can be created without an outer instance. This DataBean is a separate type from
 * VideoInfoBean.DataBean despite the shared simple name.
 */
package com.misazo.ksbao.entity;

import java.util.List;

public class VideoLevelBean {

    private String msg;
    private DataVideoBean data;
    /**
     * Defaults to 0 when absent; nothing here interprets the value.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public DataVideoBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataVideoBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public static class DataVideoBean {

        private String stsToken;
        private String accSecret;
        private String accId;
        private String regionID;
        /**
         * Kept as the raw string. No parsing or comparison against the current time happens in
         * this class.
         */
        private String ExpireTime;
        /**
         * Null until set. The getter returns the stored list itself, so a caller's changes to it
         * show up in this bean.
         */
        private List<DataBean> videoResult;

        public String getAccId() {
            return accId;
        }

        public String getAccSecret() {
            return accSecret;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public String getRegionID() {
            return regionID;
        }

        public String getStsToken() {
            return stsToken;
        }

        public List<DataBean> getVideoResult() {
            return videoResult;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public void setAccSecret(String accSecret) {
            this.accSecret = accSecret;
        }

        public void setExpireTime(String ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public void setRegionID(String regionID) {
            this.regionID = regionID;
        }

        public void setStsToken(String stsToken) {
            this.stsToken = stsToken;
        }

        public void setVideoResult(List<DataBean> videoResult) {
            this.videoResult = videoResult;
        }
    }

    /**
     * Shares its simple name with VideoInfoBean.DataBean, so code using both must qualify one
     * through its outer class.
     */
    public static class DataBean {

        /**
         * An int that is never set reads as 0, which by its comment is the audio case rather than
         * a missing value.
         */
        private int size;// 1表示试题vip  0表示音频
        private int AppID;
        private int id;
        private int MaterialCptID;
        /**
         * BookName and bookName differ only in case and are stored separately. Field-based mappers
         * keep them as two keys, but accessor-based introspection derives the property bookName
         * from both getBookName and getbookName.
         */
        private String BookName;
        private String bookName;
        /**
         * A plain string; no structure is parsed from it here.
         */
        private String ChapterMenu;
        private String coverURL;
        private String hlsVideoID;
        private String videoID;
        private String videoCode;
        private String videoName;

        public int getAppID() {
            return AppID;
        }

        public String getBookName() {
            return BookName;
        }

        public String getChapterMenu() {
            return ChapterMenu;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public String getHlsVideoID() {
            return hlsVideoID;
        }

        public int getId() {
            return id;
        }

        public int getMaterialCptID() {
            return MaterialCptID;
        }

        public int getSize() {
            return size;
        }

        public String getVideoCode() {
            return videoCode;
        }

        public String getVideoID() {
            return videoID;
        }

        public String getVideoName() {
            return videoName;
        }

        /**
         * Reads the lowercase bookName field, not BookName. The lowercase b after get is what
         * keeps the two accessors distinct.
         */
        public String getbookName() {
            return bookName;
        }

        public void setAppID(int AppID) {
            this.AppID = AppID;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public void setChapterMenu(String ChapterMenu) {
            this.ChapterMenu = ChapterMenu;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public void setHlsVideoID(String hlsVideoID) {
            this.hlsVideoID = hlsVideoID;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaterialCptID(int MaterialCptID) {
            this.MaterialCptID = MaterialCptID;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setVideoCode(String videoCode) {
            this.videoCode = videoCode;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setbookName(String bookName) {
            this.bookName = bookName;
        }

        /**
         * Prints every field, including both book-name variants, so the log shows which of the two
         * was filled.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "size=" + size +
                    ", AppID=" + AppID +
                    ", id=" + id +
                    ", MaterialCptID=" + MaterialCptID +
                    ", BookName='" + BookName + '\'' +
                    ", bookName='" + bookName + '\'' +
                    ", ChapterMenu='" + ChapterMenu + '\'' +
                    ", coverURL='" + coverURL + '\'' +
                    ", hlsVideoID='" + hlsVideoID + '\'' +
                    ", videoID='" + videoID + '\'' +
                    ", videoCode='" + videoCode + '\'' +
                    ", videoName='" + videoName + '\'' +
                    '}';
        }
    }
}
