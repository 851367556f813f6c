/*
 * Shows a chat message carrying a CategoryAttachment as a selectable list of category names and
 * sends the chosen entry back as a CategoryRequest. A choice comes either from a list row through
 * onCategorySelected or, when the options set a dialog style, from a dialog opened on the first
 * bind. Both paths end in sendCategoryReply. The attachment's clickable flag is the shared state:
 * the first reply clears it and saves the message status, so later taps on the list or the dialog
 * send nothing.
 */
package com.qiyukf.unicorn.ui.holder;

import android.view.Gravity;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.model.CategoryEntry;
import com.qiyukf.unicorn.model.CategoryRequest;
import com.qiyukf.unicorn.protocol.attachment.session.CategoryAttachment;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.ListDialog;

import java.util.List;

public class CategoryViewHolder extends SelectableListViewHolder {

    /**
     * Static so the dialog's click listener, which holds only the captured message, can reply; it
     * runs through the same one-time guard as a list tap.
     */
    public static void selectCategory(final IMMessage message, final CategoryEntry category) {
        sendCategoryReply(message, category);
    }

    @Override
    public final void bindTextItem(TextView categoryText, Object item) {
        CategoryEntry category = (CategoryEntry) item;
        categoryText.setText(category.name);
    }

    @Override
    public final void onCategorySelected(Object item) {
        CategoryEntry category = (CategoryEntry) item;
        sendCategoryReply(message, category);
    }

    @Override
    public final boolean isSelectable() {
        // Stays true until a reply has disabled the attachment's click flag, after which the list
        // can no longer be chosen from.
        return ((CategoryAttachment) message.getAttachment()).isClickable();
    }

    // Marks the message as answered and sends the chosen category once
    private static void sendCategoryReply(final IMMessage message, final CategoryEntry category) {
        CategoryAttachment categoryAttachment = (CategoryAttachment) message.getAttachment();
        // This guard lets only one reply go out: a second tap, or a tap in both the list and the
        // dialog, returns here.
        if (!categoryAttachment.isClickable()) {
            return;
        }

        // The flag is cleared before the request is sent, and updateIMMessageStatus stores it, so
        // a rebound row also reads it as answered.
        categoryAttachment.disableClick();
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);

        CategoryRequest reply = new CategoryRequest(message.getSessionId());
        reply.setSelected(true);
        reply.setCategory(category);
        // A null category still sends a request, with category id 0.
        reply.setCategoryId(category == null ? 0 : category.id);
        UnicornCore.getRequestManager().sendRequest(reply);
    }

    @Override
    public void bindContentView() {
        super.bindContentView();
        final IMMessage message = this.message;
        YSFOptions options = UnicornCore.getOptions();
        // Optionally show the categories in a dialog, only the first time
        if (options.categoryDialogStyle > 0) {
            final CategoryAttachment attachment = (CategoryAttachment) message.getAttachment();
            if (attachment.isClickable() && !attachment.isDialogShown()) {
                // The listener captures this same list, so a dialog position indexes the same
                // entry as items[position].
                final List<CategoryEntry> entries = attachment.getEntries();
                final String[] items = new String[entries.size()];
                for (int i = 0; i < entries.size(); i++) {
                    items[i] = entries.get(i).name;
                }
                // Style 1 centers the dialog and any other positive value docks it at the bottom;
                // for example, 2 gives Gravity.BOTTOM.
                int location = options.categoryDialogStyle == 1 ? Gravity.CENTER : Gravity.BOTTOM;
                CategoryDialog dialog = new CategoryDialog(context, location);
                dialog.setTitle(attachment.getTitle());
                dialog.setItems(items);
                dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        selectCategory(message, entries.get(position));
                    }
                });
                dialog.show();
                // Marked and saved right after showing, so the dialog does not open again when the
                // row is rebound, even if it is dismissed without a choice.
                attachment.markDialogShown();
                NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
            }
        }
    }

    @Override
    public final String getTitle() {
        return ((CategoryAttachment) message.getAttachment()).getTitle();
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final List<CategoryEntry> getCategoryItems() {
        return ((CategoryAttachment) message.getAttachment()).getEntries();
    }
}
