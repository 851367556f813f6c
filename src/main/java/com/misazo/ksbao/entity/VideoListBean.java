/*
 * Pairs two player UrlSource objects with an int index and a vip flag. The class only stores them
 * and contains no logic that picks a source from currentId.
 */
package com.misazo.ksbao.entity;

import com.aliyun.player.source.UrlSource;

public class VideoListBean {
    /**
     * 当前播放第几个
     */
    private int currentId;
    /**
     * 视频1
     */
    private UrlSource videoOne;
    /**
     * 视频2
     */
    private UrlSource videoTwo;
    /**
     * 是否是vip
     */
    private boolean isVip;

    public int getCurrentId() {
        return currentId;
    }

    public UrlSource getVideoOne() {
        return videoOne;
    }

    public UrlSource getVideoTwo() {
        return videoTwo;
    }

    /**
     * With setVip, accessor-based tools name this property vip, while field-based mappers see
     * isVip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public void setVideoOne(UrlSource videoOne) {
        this.videoOne = videoOne;
    }

    public void setVideoTwo(UrlSource videoTwo) {
        this.videoTwo = videoTwo;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
