/*
 * Puts the plain text of a TextNotificationAttachment into the row's text view; the cast throws
 * ClassCastException for any other attachment type.
 */
package com.qiyukf.unicorn.ui.holder;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.TextMsgViewHolderBase;
import com.qiyukf.unicorn.protocol.attachment.notification.TextNotificationAttachment;

public class TextMessageHolder extends TextMsgViewHolderBase {

    @Override
    public final void bindTextView(TextView textView) {
        String text = ((TextNotificationAttachment)message.getAttachment()).getText();
        textView.setText(text);
    }

}
