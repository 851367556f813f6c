/*
 * Live-room events on top of BaseCallback: teacher presence, online user count, network and
 * loading state, announcements, chat content, and vote info, start, end and close.
 */
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;
import com.lanberio.player.base.BaseCallback;

import org.json.JSONObject;

public interface LiveMessageCallback extends BaseCallback {

    void teacherOnline();

    void onlineUserCount(int count);

    void networkNotConnected();

    void loading();

    void handleAnnounceMessage(String msg);

    void handleContent(ChatBean chatBean);

    void voteInfo(JSONObject contentObj);

    void voteStart(int answerResult);

    void voteEnd();

    void voteClose();
}
