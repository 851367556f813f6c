/*
 * Shows or hides the video for a given int uid.
 */
package com.lanberio.callback;

public interface VideoCallback {
    public void showvideo(int uid);
    public void hidenVideo(int uid);
}
