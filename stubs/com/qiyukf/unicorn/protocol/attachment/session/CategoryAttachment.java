/* Stand-in for the customer-service SDK's category message: a title, the categories, and what was done with them. */
package com.qiyukf.unicorn.protocol.attachment.session;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.CategoryEntry;

import java.util.List;

public class CategoryAttachment implements MsgAttachment {
    private final String title;
    private final List<CategoryEntry> entries;
    private boolean clickable = true;
    private boolean dialogShown;

    public CategoryAttachment(String title, List<CategoryEntry> entries) {
        this.title = title;
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public List<CategoryEntry> getEntries() {
        return entries;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void disableClick() {
        clickable = false;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void markDialogShown() {
        dialogShown = true;
    }
}
