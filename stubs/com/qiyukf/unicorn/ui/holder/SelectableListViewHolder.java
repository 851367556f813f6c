/*
 * Stand-in for the customer-service SDK's list message: a title, a description and one row an item; a tap
 * on an item selects it while the message is selectable.
 */
package com.qiyukf.unicorn.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;

public abstract class SelectableListViewHolder extends MsgViewHolderBase {
    private TextView title;
    private TextView description;
    private LinearLayout items;

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title = new TextView(context));
        content.addView(description = new TextView(context));
        content.addView(items = new LinearLayout(context));
        items.setOrientation(LinearLayout.VERTICAL);
        return content;
    }

    @Override
    public void bindContentView() {
        title.setText(getTitle());
        description.setText(getDescription());
        description.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        items.removeAllViews();
        for (final Object item : getCategoryItems()) {
            TextView text = new TextView(context);
            bindTextItem(text, item);
            text.setEnabled(isSelectable());
            text.setPadding(0, 12, 0, 12);
            text.setOnClickListener(v -> {
                if (isSelectable()) onCategorySelected(item);
            });
            items.addView(text);
        }
    }

    public abstract void bindTextItem(TextView textView, Object item);

    public abstract void onCategorySelected(Object item);

    public abstract boolean isSelectable();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract List<?> getCategoryItems();
}
