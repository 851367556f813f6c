/* Stand-in for the customer-service SDK's category: one choice of a category message. */
package com.qiyukf.unicorn.model;

public class CategoryEntry {
    public long id;
    public String name;

    public CategoryEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
