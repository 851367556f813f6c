/*
 * Groups a batch of method-call log entries with their context: room id, uid, package name, phone
 * info, timestamp and IP address. The entries are MessageBean objects, and toString prints the
 * list through their own toString, so one call renders the whole batch.
 */
package com.lanberio.bean;

import java.io.Serializable;
import java.util.List;

public class LogMessage implements Serializable {
    private String roomId;
    private String uid;
    private String packagename;
    private String phoneInfo;
    private String timestamp;
    private String ip;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here; the
     * field is null until it is set.
     */
    private List<MessageBean> message;

    public String getIp() {
        return ip;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The timestamp is a string and is never parsed here.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "LogMessage{" +
                "roomId='" + roomId + '\'' +
                ", uid='" + uid + '\'' +
                ", packagename='" + packagename + '\'' +
                ", phoneInfo='" + phoneInfo + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", ip='" + ip + '\'' +
                ", message=" + message +
                '}';
    }
}
