/* Stand-in for the customer-service SDK's message: a session's message with its attachment. */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public class IMMessage {
    private final String sessionId;
    private final MsgAttachment attachment;

    public IMMessage(String sessionId, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
