/*
 * Events from offline playback to its host: time updates, chat content one item at a time or as a
 * list, PPT setup, load start and finish, status codes, errors and exit.
 */
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import java.util.List;

public interface OfflinePlaybackMessageCallback {
    void exit();

    void currentTime(String time, int msg);

    void handleContent(ChatBean chatBean);

    void handleContentList(List<ChatBean> chatBeanList, boolean update);

    void initPPT(String ppt, String img, String video);

    void playFinish();

    void statusCode(int code);

    void loadStart();

    void loadFinish();

    void handleErrorMessage(Exception e);

}
