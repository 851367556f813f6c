/* Stand-in for the customer-service UI kit's picker folder: a named list of photos, the first one its cover. */
package com.qiyukf.nim.uikit.common.media.picker.model;

import java.util.List;

public class PhotoFolder {
    private final String name;
    private final List<PhotoInfo> photos;

    public PhotoFolder(String name, List<PhotoInfo> photos) {
        this.name = name;
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public long getCoverImageId() {
        return photos.get(0).getImageId();
    }

    public String getCoverFilePath() {
        return photos.get(0).getFilePath();
    }

    public String getCoverAbsolutePath() {
        return photos.get(0).getAbsolutePath();
    }
}
