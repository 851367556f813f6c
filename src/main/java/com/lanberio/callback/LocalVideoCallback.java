package com.lanberio.callback;

import java.nio.ByteBuffer;

public interface LocalVideoCallback {
    /**
     *
     * @param format        1表示YV12格式，3表示RGB格式
     * @param yBuffer       第一个buffer
     * @param uBuffer       第二个buffer
     * @param vBuffer       第三个buffer
     * @param y_Size        第一个buffer的大小
     * @param u_Size        第二个buffer的大小
     * @param v_Size        第三个buffer的大小
     */
    public void pushVideoDatabuffer(int format, ByteBuffer yBuffer,ByteBuffer uBuffer,ByteBuffer vBuffer,int y_Size,int u_Size,int v_Size);
}
