/*
 * Two signals, one to show and one to close the local video.
 */
package com.lanberio.callback;

public interface DBLocalVideoCallback {
    public void showLocalVideo();
    public void closeLocalVideo();

}
