package com.lanberio.callback;

public interface FirstVideoFrameCallback {
     /**
     * @param frameWidth 返回视频宽度
     * @param frameHeight 返回视频高度
     */
    void receiveVideoFirstFrame(int frameWidth, int frameHeight);
}
