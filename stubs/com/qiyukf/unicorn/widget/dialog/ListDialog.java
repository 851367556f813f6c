/* Stand-in for the customer-service SDK's list dialog: its title and one row a choice; a choice closes it. */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final LinearLayout list;
    private final TextView title;
    private OnItemClickListener listener;

    public ListDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(title = new TextView(context));
        title.setPadding(48, 24, 48, 24);
        setContentView(list);
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        title.setText(text);
    }

    public void setItems(String[] items) {
        list.removeViews(1, list.getChildCount() - 1);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setPadding(48, 24, 48, 24);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemClick(position);
            });
            list.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
