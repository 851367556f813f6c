/* Stand-in for the customer-service SDK's category reply: the category that the user chose in a session. */
package com.qiyukf.unicorn.model;

public class CategoryRequest {
    public final String sessionId;
    public boolean selected;
    public CategoryEntry category;
    public long categoryId;

    public CategoryRequest(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategory(CategoryEntry category) {
        this.category = category;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
