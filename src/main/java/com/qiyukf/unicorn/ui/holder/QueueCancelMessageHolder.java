/*
 * Shows a queue-cancel notice with a button that cancels the user's place in the queue. If the
 * attachment is already canceled, the button is disabled and greyed with no listener set.
 * Otherwise the click marks the attachment canceled, asks the adapter's queue handler to cancel,
 * and writes the changed message back through the message service, so a later bind renders the
 * disabled state.
 */
package com.qiyukf.unicorn.ui.holder;

import android.view.View;

import com.qiyukf.basesdk.common.util.ScreenUtils;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

/**
 * 排队取消
 */
public class QueueCancelMessageHolder extends BaseMessageHolder {

    @Override
    public void bindContentView() {
        super.bindContentView();
        final com.qiyukf.unicorn.protocol.attachment.session.QueueCancelAttachment attachment = (com.qiyukf.unicorn.protocol.attachment.session.QueueCancelAttachment) message.getAttachment();
        com.qiyukf.unicorn.util.RichTextHelper.setRichText(contentTextView, attachment.getContent(), ScreenUtils.dpToPx(202f), message.getSessionId());
        actionButton.setText(attachment.getContent());
        if (attachment.isCanceled()) {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
        } else {
            actionButton.setEnabled(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on click when the adapter has no queue handler. The
                    // attachment stays uncanceled and the message is left unchanged.
                    if (getSessionAdapter(QueueCancelMessageHolder.this).getQueueHandler() != null) {
                        // Marked before updateMessage so that the stored message carries the
                        // canceled flag.
                        attachment.markCanceled();
                        getClickSessionAdapter(QueueCancelMessageHolder.this).getQueueHandler().cancelQueue();
                        NIMClient.getService(MsgService.class).updateMessage(getMessage(QueueCancelMessageHolder.this), true);
                    }
                }
            });
        }
    }

    /**
     * Both adapter accessors return the same getAdapter() result. The click path uses one for the
     * null check and the other for the cancel call.
     */
    public static com.qiyukf.nim.uikit.session.module.list.MessageListAdapter getSessionAdapter(QueueCancelMessageHolder queueCancelMessageHolder) {
        return queueCancelMessageHolder.getAdapter();
    }

    public static com.qiyukf.nim.uikit.session.module.list.MessageListAdapter getClickSessionAdapter(QueueCancelMessageHolder queueCancelMessageHolder) {
        return queueCancelMessageHolder.getAdapter();
    }

    public static IMMessage getMessage(QueueCancelMessageHolder queueCancelMessageHolder) {
        return queueCancelMessageHolder.message;
    }
}
