/* Stand-in for the customer-service SDK's separator message: a line of text between messages. */
package com.qiyukf.unicorn.protocol.attachment.notification;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public class SeparatorAttachment implements MsgAttachment {
    private final String content;

    public SeparatorAttachment(String content) {
        this.content = content;
    }

    public CharSequence getContent(Context context) {
        return content;
    }
}
