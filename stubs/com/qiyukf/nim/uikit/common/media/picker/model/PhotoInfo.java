/* Stand-in for the customer-service UI kit's picker photo: one image file and whether it is chosen. */
package com.qiyukf.nim.uikit.common.media.picker.model;

public class PhotoInfo {
    private final long imageId;
    private final String path;
    private boolean choose;

    public PhotoInfo(long imageId, String path) {
        this.imageId = imageId;
        this.path = path;
    }

    public long getImageId() {
        return imageId;
    }

    public String getFilePath() {
        return path;
    }

    public String getAbsolutePath() {
        return path;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
