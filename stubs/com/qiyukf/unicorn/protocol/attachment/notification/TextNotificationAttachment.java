/* Stand-in for the customer-service SDK's text notification. */
package com.qiyukf.unicorn.protocol.attachment.notification;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public class TextNotificationAttachment implements MsgAttachment {
    private final String text;

    public TextNotificationAttachment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
