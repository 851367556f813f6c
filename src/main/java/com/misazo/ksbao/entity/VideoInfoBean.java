/*
 * A response envelope of msg, status and a nested DataBean payload. DataBean carries a request id,
 * play authorization, region and credential strings, plus a nested VideoMetaBean with cover,
 * status, duration, id and title. All three classes are plain mutable holders with getters and
 * setters and no checks. The nested classes are static, so they can be created without an
 * enclosing instance. The outer toString embeds DataBean's toString, which in turn embeds
 * VideoMetaBean's.
 */
package com.misazo.ksbao.entity;

public class VideoInfoBean {

    private String msg;
    /**
     * Null until set, in which case toString prints data=null. Callers walking
     * getData().getVideoMeta() must check each level.
     */
    private DataBean data;
    /**
     * Reads as 0 if the payload never set it; this class gives no code any meaning.
     */
    private int status;



    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "VideoInfoBean{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", status=" + status +
                '}';
    }


    public static class DataBean {

        /**
         * The capitalized field names are kept as they are, and the getters and setters mirror
         * them. Field-based mappers therefore expect keys with exactly this casing.
         */
        private String RequestId;
        private VideoMetaBean VideoMeta;
        private String PlayAuth;
        private String accId;
        private String accSecret;
        private String regionID;
        private String stsToken;
        private String hlsUriToken;


        public String getAccId() {
            return accId;
        }

        public String getAccSecret() {
            return accSecret;
        }

        public String getHlsUriToken() {
            return hlsUriToken;
        }

        public String getPlayAuth() {
            return PlayAuth;
        }

        public String getRegionID() {
            return regionID;
        }

        public String getRequestId() {
            return RequestId;
        }

        public String getStsToken() {
            return stsToken;
        }

        public VideoMetaBean getVideoMeta() {
            return VideoMeta;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public void setAccSecret(String accSecret) {
            this.accSecret = accSecret;
        }

        public void setHlsUriToken(String hlsUriToken) {
            this.hlsUriToken = hlsUriToken;
        }

        /**
         * The parameter has the same name as the field, so this. is required; without it the
         * assignment would only change the parameter.
         */
        public void setPlayAuth(String PlayAuth) {
            this.PlayAuth = PlayAuth;
        }

        public void setRegionID(String regionID) {
            this.regionID = regionID;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public void setStsToken(String stsToken) {
            this.stsToken = stsToken;
        }

        public void setVideoMeta(VideoMetaBean VideoMeta) {
            this.VideoMeta = VideoMeta;
        }

        /**
         * Prints only RequestId, VideoMeta and PlayAuth. accId, accSecret, regionID, stsToken and
         * hlsUriToken are left out of the log text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "RequestId='" + RequestId + '\'' +
                    ", VideoMeta=" + VideoMeta +
                    ", PlayAuth='" + PlayAuth + '\'' +
                    '}';
        }

        /**
         * Nested inside DataBean and reached through DataBean.getVideoMeta, which returns null
         * until setVideoMeta is called.
         */
        public static class VideoMetaBean {

            private String CoverURL;
            private String Status;
            /**
             * Stored as a double that defaults to 0.0; no unit is applied or converted here.
             */
            private double Duration;
            private String VideoId;
            private String Title;

            public String getCoverURL() {
                return CoverURL;
            }

            public double getDuration() {
                return Duration;
            }

            public String getStatus() {
                return Status;
            }

            public String getTitle() {
                return Title;
            }

            public String getVideoId() {
                return VideoId;
            }

            public void setCoverURL(String CoverURL) {
                this.CoverURL = CoverURL;
            }

            public void setDuration(double Duration) {
                this.Duration = Duration;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setVideoId(String VideoId) {
                this.VideoId = VideoId;
            }

            /**
             * Prints all five fields. A null string shows as 'null' inside the quotes.
             */
            @Override
            public String toString() {
                return "VideoMetaBean{" +
                        "CoverURL='" + CoverURL + '\'' +
                        ", Status='" + Status + '\'' +
                        ", Duration=" + Duration +
                        ", VideoId='" + VideoId + '\'' +
                        ", Title='" + Title + '\'' +
                        '}';
            }
        }
    }
}
