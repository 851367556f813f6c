/*
 * Stand-in for the customer-service SDK's message store: keeps the messages stored, in order, and tells its
 * observers (the message lists) of each one stored with notify.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MsgService {
    public final List<IMMessage> stored = new ArrayList<>();
    public final List<Consumer<IMMessage>> observers = new ArrayList<>();

    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        stored.add(message);
        if (notify) {
            for (Consumer<IMMessage> observer : new ArrayList<>(observers)) observer.accept(message);
        }
    }

    public void updateMessage(IMMessage message, boolean notify) {
        updateIMMessageStatus(message, notify);
    }
}
