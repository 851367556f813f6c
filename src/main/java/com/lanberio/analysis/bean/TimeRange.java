/*
 * Holds one watched span as a from and a to value and a type string; all three are set once in the
 * constructor and only read after.
 */
package com.lanberio.analysis.bean;

/**
 * 一段观看时间：from 到 to，type 为 "seek"（跳转后开始）或 "continue"（连续播放）。
 */
public class TimeRange {
    private final long from;
    private final long to;
    private final String type;

    public TimeRange(long from, long to, String type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public String getType() {
        return type;
    }
}
