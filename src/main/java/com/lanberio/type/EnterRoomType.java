/*
 * Codes 1 to 4 for how a room is entered: by invite code, by URL, by stored user configuration or
 * by room number.
 */
package com.lanberio.type;

public class EnterRoomType {
    /** 通过邀请码进入 */
    public static final int ENTER_ROOM_INVITE_CODE = 1;
    /** 通过URL进入 */
    public static final int ENTER_ROOM_URL = 2;
    /** 通过用户配置进入 */
    public static final int ENTER_ROOM_AUTHINFO = 3;
    /** 通过房间号进入 */
    public static final int ENTER_ROOM_ROOMID = 4;



}
