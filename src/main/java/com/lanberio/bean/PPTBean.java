/*
 * Tracks a slide document by uuid, with its total page count and current page. It starts with an
 * empty uuid and zero pages, and the setters apply no range checks.
 */
package com.lanberio.bean;

import java.io.Serializable;

public class PPTBean implements Serializable {
    private String uuid = "";
    private int totalPage = 0;
    private int currentPage = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
