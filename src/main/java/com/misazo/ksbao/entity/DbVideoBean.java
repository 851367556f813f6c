/*
 * ObjectBox entity for locally cached video records. Most columns are public fields that callers
 * set directly. Only the download progress is private, with a setter that lets it grow but never
 * shrink. Identity for equals and hashCode is the pair of store id and vid.
 */
package com.misazo.ksbao.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 本地视频缓存表
 */
@Entity
public class DbVideoBean implements Serializable {
    /**
     * ObjectBox fills this on put: 0 marks a new object, and the cursor writes the assigned id
     * back here.
     */
    @Id
    public long id;

    public int getDownloadProgress() {
        return downloadProgress;
    }

    private int downloadProgress;
    // 下载状态
    public int downloadState;
    // 视频key
    public String vid;
    // 视频id
    public String selfVideoId;
    // 知识点
    public String functionPointType;
    //  视频码
    public String videoCode;
    // app id
    public int appID;
    // 最新的 路径 本地的
    public String videoPath;
    // 视频名
    public String videoName;
    // 视频的第一针
    public String videoThumbnail;
    // 视频的长传
    public int videoSize;
    // 缓存真正的长传进度
    public int lastProgress = 0;
    // 标志用户
    public String userName;
    // 存储位置
    public String storageLocation;

    /**
     * Only a strictly larger value is kept, and lastProgress moves with it. From 40, a call with
     * 30 is ignored and a call with 55 sets both to 55. Since lastProgress starts at 0, a value of
     * 0 is never stored, and lowering the progress again requires resetting the public
     * lastProgress first.
     */
    public void setDownloadProgress(int downloadProgress) {
        if (downloadProgress > lastProgress){
            this.downloadProgress = downloadProgress;
            lastProgress = downloadProgress;
        }

    }

    /**
     * Sets only vid; id stays 0 until the object is put.
     */
    public DbVideoBean(String vid) {
        this.vid = vid;

    }
    public DbVideoBean() {

    }



    /**
     * Before a put, both ids are 0, so two new beans with the same vid compare equal; after a put,
     * their assigned ids tell them apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DbVideoBean that = (DbVideoBean) o;
        return id == that.id && Objects.equals(vid, that.vid);
    }

    /**
     * This hashes the same two fields as equals, so equal beans hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, vid);
    }

    @Override
    public String toString() {
        return "DbVideoBean{" +
                "id=" + id +
                ", downloadProgress=" + downloadProgress +
                ", downloadState=" + downloadState +
                ", vid='" + vid + '\'' +
                ", selfVideoId='" + selfVideoId + '\'' +
                ", functionPointType='" + functionPointType + '\'' +
                ", videoCode='" + videoCode + '\'' +
                ", appID=" + appID +
                ", videoPath='" + videoPath + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoThumbnail='" + videoThumbnail + '\'' +
                ", videoSize=" + videoSize +
                ", lastProgress=" + lastProgress +
                ", userName='" + userName + '\'' +
                ", storageLocation='" + storageLocation + '\'' +
                '}';
    }
}
