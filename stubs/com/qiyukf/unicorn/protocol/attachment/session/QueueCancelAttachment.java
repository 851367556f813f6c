/* Stand-in for the customer-service SDK's queue message: its text, and whether the queueing was cancelled. */
package com.qiyukf.unicorn.protocol.attachment.session;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public class QueueCancelAttachment implements MsgAttachment {
    private final String content;
    private boolean canceled;

    public QueueCancelAttachment(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void markCanceled() {
        canceled = true;
    }
}
