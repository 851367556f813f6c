/*
 * Plain holder for live-room details: room id, user id, nickname, guid, title and a key, each with
 * a getter and setter and no checks or defaults, so every field stays null until it is set.
 */
package com.misazo.ksbao.entity;

public class DbLiveBen {

    /**
     * 直播间ID
     */
    private String roomId;
    /**
     * userID
     */
    private String uid;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 标志 string
     */
    private String guid;
    /**
     *直播间标题
     */
    private String title;
    /**
     * The key has no doc comment, unlike the other fields.
     */
    private String key;

    public String getGuid() {
        return guid;
    }

    public String getKey() {
        return key;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The key field is left out of this output; the other five fields are printed quoted, with
     * null shown as the word null.
     */
    @Override
    public String toString() {
        return "DbLiveBen{" +
                "roomId='" + roomId + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", guid='" + guid + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
