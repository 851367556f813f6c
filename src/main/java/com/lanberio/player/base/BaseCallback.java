/*
 * Callbacks for connection success or failure, clearing and delivering chat entries, status codes
 * with messages, being kicked off, and PPT page and slide counts.
 */
package com.lanberio.player.base;

import com.lanberio.bean.ChatBean;

import java.util.ArrayList;

public interface BaseCallback {

    void connected();

    void connectFail(String message);

    void handleClearChat();

    void handleContent(ArrayList<ChatBean> arrayList);

    void statusCode(int code,String codeMessage);

    void kickoff();

    void pptMessage(int page,int slides);
}
