/*
 * Stand-in for the customer-service UI kit's message list: the context of its rows, the rows bound so far
 * (bound again when the message store reports their message changed), and, while the session waits in the
 * queue, its queue handler, whose cancel asks the service to leave the queue.
 */
package com.qiyukf.nim.uikit.session.module.list;

import android.content.Context;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.UnicornCore;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter {
    public final Context context;
    public final List<MsgViewHolderBase> rows = new ArrayList<>();
    private final QueueHandler queueHandler;

    public MessageListAdapter(Context context, boolean inQueue) {
        this.context = context;
        queueHandler = inQueue ? new QueueHandler() : null;
        NIMClient.getService(MsgService.class).observers.add(message -> {
            for (MsgViewHolderBase row : new ArrayList<>(rows)) {
                if (row.message == message) row.bind(this, message);
            }
        });
    }

    public QueueHandler getQueueHandler() {
        return queueHandler;
    }

    public static class QueueHandler {
        public void cancelQueue() {
            UnicornCore.getRequestManager().sendRequest("cancelQueue");
        }
    }
}
