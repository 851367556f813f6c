/*
 * Carries a single free-form log message with its timestamp and phone information. All three are
 * strings with plain accessors and a readable toString, and each field stays null until its setter
 * runs.
 */
package com.lanberio.bean;

import java.io.Serializable;

public class NormalLog implements Serializable {
    private String msg;
    private String timestamp;
    private String phoneInfo;

    public String getMsg() {
        return msg;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "NormalLog{" +
                "msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", phoneInfo='" + phoneInfo + '\'' +
                '}';
    }
}
