/* Stand-in for the customer-service UI kit's text row: one text view that the holder fills. */
package com.qiyukf.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

public abstract class TextMsgViewHolderBase extends MsgViewHolderBase {
    private TextView textView;

    @Override
    protected View createContentView() {
        return textView = new TextView(context);
    }

    @Override
    public void bindContentView() {
        bindTextView(textView);
    }

    public abstract void bindTextView(TextView textView);
}
