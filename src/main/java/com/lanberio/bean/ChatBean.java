/*
 * Represents one chat message: sender name, uid and role, the text, a timestamp, a message type
 * and whether the local user sent it. It can be passed between Android components as a Parcelable
 * or copied with clone. The constructors fill different subsets of fields and leave the rest at
 * null, 0 or false. For collections, equality rests on uid and timestamp through equals and
 * hashCode.
 */
package com.lanberio.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChatBean implements Parcelable,Cloneable {
    private String username ;
    private String obj;
    private String uid ;
    private long timestamp ;
    private int msgType ;
    private int role ;
    private String message ;
    private int d ;
    private boolean isMyself;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; the string fields are shared, which strings allow
        // because they are immutable.
        return super.clone();
    }

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }


    public ChatBean(String username, long timestamp, int msgType, int role, String message) {
        this.username = username;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;
    }

    public ChatBean(String username, int role, String message, long timestamp) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
    }

    public ChatBean(String username, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }
    public ChatBean(String username, String uid, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.uid = uid;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }

    /**
     * Leaves uid unset, so a bean built this way is equal only to itself.
     */
    public ChatBean(String username, long timestamp, String message) {
        this.username = username;
        this.timestamp = timestamp;
        this.message = message;
    }

    public ChatBean(String username, String obj, String uid, long timestamp, int msgType,
                    int role, String message,int d) {
        this.username = username;
        this.obj = obj;
        this.uid = uid;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;
        this.d = d;
    }

    public ChatBean() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        // A null or empty uid makes equality fall back to identity, which was already checked
        // above.
        if (object == null || TextUtils.isEmpty(uid)) return false;
        // Two messages are equal when uid and timestamp match; username, text and every other
        // field are ignored.
        if (uid.equals(((ChatBean) object).getUid()) && timestamp == ((ChatBean) object).getTimestamp())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because equal beans share uid and timestamp and therefore hash.
        // Example: a uid hash of 97 and a timestamp of 10 give 970. The long product is cut to its
        // low 32 bits, and without a uid the timestamp alone is used.
        return (int) (TextUtils.isEmpty(uid) ? timestamp : uid.hashCode() * timestamp);
    }


    @Override
    public String toString() {
        return "ChatBean{" +
                "username='" + username + '\'' +
                ", obj='" + obj + '\'' +
                ", uid='" + uid + '\'' +
                ", timestamp=" + timestamp +
                ", msgType=" + msgType +
                ", role=" + role +
                ", message='" + message + '\'' +
                ", d=" + d +
                ", isMyself=" + isMyself +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public ChatBean(Parcel in) {
        username = in.readString();
        obj = in.readString();
        uid = in.readString();
        timestamp = in.readLong();
        msgType = in.readInt();
        role = in.readInt();
        message = in.readString();
        d = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false.
        isMyself = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(obj);
        dest.writeString(uid);
        dest.writeLong(timestamp);
        dest.writeInt(msgType);
        dest.writeInt(role);
        dest.writeString(message);
        dest.writeInt(d);
        dest.writeByte((byte) (isMyself ? 1 : 0));
    }

    /**
     * Used by Android to rebuild beans from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
        public ChatBean createFromParcel(Parcel in) {
            return new ChatBean(in);
        }

        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };
}
