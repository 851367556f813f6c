/*
 * A serializable, cloneable video item carrying a tag, a label, a thumbnail id, an episode title,
 * a path or id, a layer number and a watched flag. equals and hashCode look only at currentName
 * and tag, so two items that differ only in path, label, layer or watched state count as one in
 * sets and map keys. clone makes a shallow field copy through Object.clone.
 */
package com.misazo.ksbao.entity;

import java.io.Serializable;
import java.util.Objects;

public class VideoBaseBean implements Serializable, Cloneable {
    private String tag;//标记name
    private String label;//title
    private int resourceId;//缩略图id
    private String currentName;//视频选集title
    /**
     * Defaults to an empty string rather than null, so getVideoPath returns "" until it is set.
     * layerNumber likewise starts at 0.
     */
    private String videoPath = "";//视频路径 或者 id
    private int layerNumber = 0; //当前层级

    /**
     * The getter is declared before its field. Together with setOverQuery, accessor-based tools
     * name this property overQuery.
     */
    public boolean isOverQuery() {
        return isOverQuery;
    }

    /**
     * 视频看完没看完
     */
    private boolean isOverQuery;

    public String getCurrentName() {
        return currentName;
    }

    public String getLabel() {
        return label;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTag() {
        return tag;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setOverQuery(boolean overQuery) {
        isOverQuery = overQuery;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public VideoBaseBean() {
    }


    @Override
    public String toString() {
        return "VideoBaseBean{" +
                "tag='" + tag + '\'' +
                ", label='" + label + '\'' +
                ", resourceId=" + resourceId +
                ", currentName='" + currentName + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", isOverQuery=" + isOverQuery +
                ", layerNumber=" + layerNumber +
                '}';
    }

    @Override
    public VideoBaseBean clone() {
        VideoBaseBean cloneBean = null;
        try {
            // Object.clone copies every field. String fields end up shared, but String is
            // immutable, so calling setters on the copy leaves the original unchanged.
            cloneBean = (VideoBaseBean) super.clone();

        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable. This
            // class and its subclasses all implement it, so the branch is not reached.
            e.printStackTrace();
        }
        return cloneBean;

    }

    //currentName和tag都相同时视为同一个item
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // VideoBaseBean even when name and tag match. This keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VideoBaseBean itemBean = (VideoBaseBean) obj;
        // Objects.equals treats two nulls as equal, so two beans with null currentName and null
        // tag compare equal.
        return Objects.equals(this.currentName, itemBean.currentName) && Objects.equals(this.tag, itemBean.tag);
    }

    //与equals一致，只取currentName和tag
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Changing currentName or tag after the
        // bean is placed in a HashSet or used as a HashMap key leaves it in the wrong bucket.
        return Objects.hash(currentName, tag);

    }
}
