/*
 * Stand-in for the customer-service UI kit's message row: the message list makes one holder per row and
 * binds messages to it. A row is its content (getContentResId, or createContentView), centred for a middle
 * item, after an avatar where it shows one.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qiyukf.nim.uikit.session.module.list.MessageListAdapter;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    public Context context;
    public IMMessage message;
    private MessageListAdapter adapter;
    private LinearLayout row;

    /** The message list's part: makes the row the first time, then binds the message to it. */
    public View bind(MessageListAdapter adapter, IMMessage message) {
        this.message = message;
        if (row == null) {
            this.adapter = adapter;
            adapter.rows.add(this);
            context = adapter.context;
            row = new LinearLayout(context);
            row.setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            if (showAvatar()) {
                View avatar = new View(context);
                avatar.setBackgroundColor(Color.rgb(91, 184, 255));
                int size = (int) (40 * context.getResources().getDisplayMetrics().density);
                row.addView(avatar, size, size);
            }
            row.addView(createContentView());
            inflateContentView();
        }
        bindContentView();
        return row;
    }

    protected View createContentView() {
        return LayoutInflater.from(context).inflate(getContentResId(), row, false);
    }

    public View findViewById(int id) {
        return row.findViewById(id);
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public int getContentResId() {
        return 0;
    }

    public void inflateContentView() {
    }

    public abstract void bindContentView();

    public boolean isMiddleItem() {
        return false;
    }

    public boolean showAvatar() {
        return true;
    }
}
