/*
 * Playback web calls: load a slide URL, seek the courseware and set the initial client status.
 */
package com.lanberio.callback;

//回放
public interface WebPlaybackCallback {


    void loadSildUrl(String ppt, String val);

    void coursewareSeek(String val);

    void initClientStatusSet(String val);
}
