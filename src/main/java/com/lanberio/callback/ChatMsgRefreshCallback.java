/*
 * Delivers a whole list of ChatBean messages in one call.
 */
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import java.util.ArrayList;

public interface ChatMsgRefreshCallback {

    void refreshChatMsg(ArrayList<ChatBean> chatBeans);

}
