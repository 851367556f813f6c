/* Stand-in for the customer-service SDK's message attachment type. */
package com.qiyukf.unicorn.api.msg.attachment;

public interface MsgAttachment {
}
