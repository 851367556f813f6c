/*
 * Draws a separator row in the middle of the list, without an avatar, and its text comes from a
 * SeparatorAttachment resolved with the view's context.
 */
package com.qiyukf.unicorn.ui.holder;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attachment.notification.SeparatorAttachment;

public class SeparatorViewHolder extends MsgViewHolderBase {

    private TextView separatorText;

    @Override
    public void inflateContentView() {
        // Runs before bindContentView, which writes into this view.
        separatorText = (TextView) findViewById(R.id.ysf_message_item_separator_text);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type leaves the text the view already holds unchanged.
        if (attachment instanceof SeparatorAttachment) {
            separatorText.setText(((SeparatorAttachment) attachment).getContent(context));
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_separator;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public boolean showAvatar() {
        return false;
    }
}
