/*
 * Playback events on top of BaseCallback: total and current time as strings, chat content, network
 * loss, load start, finish and pause state.
 */
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;
import com.lanberio.player.base.BaseCallback;

public interface PlaybackMessageCallback extends BaseCallback {

    void getTotalTime(String totalTime);

    void currentTime(String time);

    void handleContent(ChatBean chatBean);

    void networkNotConnected();

    void loadStart();

    void playFinish();

    void playPuase(boolean pause);

}
