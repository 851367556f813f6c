/* Stand-in for the customer-service SDK's message bubble: a text, a divider and an action button. */
package com.qiyukf.unicorn.ui.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

public abstract class BaseMessageHolder extends MsgViewHolderBase {
    public TextView contentTextView;
    public View actionDivider;
    public TextView actionButton;

    @Override
    protected View createContentView() {
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.addView(contentTextView = new TextView(context));
        actionDivider = new View(context);
        actionDivider.setBackgroundColor(Color.LTGRAY);
        bubble.addView(actionDivider, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(24, 12, 24, 12);
        bubble.addView(actionButton);
        return bubble;
    }

    @Override
    public void bindContentView() {
    }
}
