/*
 * Holds the parameters for entering a room and builds them through four nested builder classes,
 * one for each way of entering: invite code, room URL, auth info JSON, or explicit room id with
 * partner id and app key. The constructor is private, so instances come from a builder's
 * generateRoomInfoBean. That method copies the builder's values into a new bean and sets
 * enterRoomWay to the matching EnterRoomType constant. The URL and auth info builders also derive
 * roomId, from the URL query or from the parsed auth info, and checkParam then reports whether at
 * least one way of entering has its data.
 */
package com.lanberio.player;

import android.text.TextUtils;
import android.util.Base64;

import com.lanberio.bean.AuthInfoBean;
import com.lanberio.type.EnterRoomType;
import com.lanberio.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RoomInfoBean {

    private String nickname;
    /**
     * Every builder overwrites this default with its own argument.
     */
    private boolean roomType1vN = true;
    private String enterRoomUrl;
    private String roomId;
    private String uid;
    private String partnerId;
    private String appkey;
    private String authInfo;
    /**
     * No builder fills this, the auth info builder included; it is set only through
     * setAuthInfoBean.
     */
    private AuthInfoBean authInfoBean;
    private String inviteCode;
    private int playMod;
    /**
     * Defaults to 2; only the room id builder replaces it, so beans from the other three builders
     * keep 2.
     */
    private int roleType = 2;
    /**
     * Has no setter, so only the builders set it, each to its own EnterRoomType constant.
     */
    private int enterRoomWay;
    /**
     * Defaults to 30*1000, i.e. 30000; no builder changes it, only setTimeOut does.
     */
    private int timeOut = 30*1000;
    private String path;

    /**
     * Returns 1 as soon as one way of entering has its data, otherwise -1, and TextUtils.isEmpty
     * counts both null and "" as empty. The room id way needs uid, nickname and roomId all
     * non-empty, so a bean with only roomId set gives -1; partnerId and appkey are never checked.
     */
    public int checkParam(){
        if (!TextUtils.isEmpty(enterRoomUrl)){
            return 1;
        }else if (!TextUtils.isEmpty(inviteCode)){
            return 1;
        }else if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(roomId)){
            return 1;
        }else if (!TextUtils.isEmpty(authInfo)){
            return 1;
        }
        return -1;
    }


    public String getAppkey() {
        return appkey;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public AuthInfoBean getAuthInfoBean() {
        return authInfoBean;
    }

    public String getEnterRoomUrl() {
        return enterRoomUrl;
    }

    public int getEnterRoomWay() {
        return enterRoomWay;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPath() {
        return path;
    }

    public int getPlayMod() {
        return playMod;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRoomType1vN() {
        return roomType1vN;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setAuthInfoBean(AuthInfoBean authInfoBean) {
        this.authInfoBean = authInfoBean;
    }

    public void setEnterRoomUrl(String enterRoomUrl) {
        this.enterRoomUrl = enterRoomUrl;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayMod(int playMod) {
        this.playMod = playMod;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType1vN(boolean roomType1vN) {
        this.roomType1vN = roomType1vN;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Private so that beans are made only by the nested builders, which write the fields directly.
     */
    private RoomInfoBean() {
    }

    public static class RoomInfoTypeInviteCode {
        private String nickname;
        private boolean roomType1vN;
        private String inviteCode;

        public RoomInfoTypeInviteCode(String nickname,boolean roomType1vN,String inviteCode){
            this.nickname = nickname;
            this.roomType1vN = roomType1vN;
            this.inviteCode = inviteCode;
        }

        public RoomInfoBean generateRoomInfoBean(){
            RoomInfoBean mRoomInfoBean = new RoomInfoBean();
            mRoomInfoBean.nickname = this.nickname;
            mRoomInfoBean.roomType1vN = roomType1vN;
            mRoomInfoBean.inviteCode = inviteCode;
            mRoomInfoBean.enterRoomWay = EnterRoomType.ENTER_ROOM_INVITE_CODE;
            return mRoomInfoBean;
        }
    }

    public static class RoomInfoTypeURL {
        private String nickname;
        private boolean roomType1vN;
        private String enterRoomUrl;

        public RoomInfoTypeURL(String nickname,boolean roomType1vN,String enterRoomUrl){
            this.nickname = nickname;
            this.roomType1vN = roomType1vN;
            this.enterRoomUrl = enterRoomUrl;
        }

        public RoomInfoBean generateRoomInfoBean(){
            RoomInfoBean mRoomInfoBean = new RoomInfoBean();
            try {
                // The nickname arrives URL-encoded and is decoded as UTF-8, so "a%20b" or "a+b"
                // becomes "a b"; if decoding throws UnsupportedEncodingException the stack trace
                // is printed and nickname stays null.
                mRoomInfoBean.nickname = URLDecoder.decode(nickname,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mRoomInfoBean.roomType1vN = this.roomType1vN;
            mRoomInfoBean.enterRoomUrl = this.enterRoomUrl;
            mRoomInfoBean.enterRoomWay = EnterRoomType.ENTER_ROOM_URL;
            // roomId is read from the URL's query by spiltURLSetRoomId and is null when the URL
            // carries no roomId value.
            mRoomInfoBean.setRoomId(spiltURLSetRoomId(this.enterRoomUrl));
            return mRoomInfoBean;
        }
    }

    public static class RoomInfoTypeAuthinfo {
        private boolean roomType1vN;
        private String authInfo;
        private AuthInfoBean authinfoBase;
        private String nickname;

        public RoomInfoTypeAuthinfo(String nickname,boolean roomType1vN,String authInfo){
            this.nickname = nickname;
            this.roomType1vN = roomType1vN;
            this.authInfo = authInfo;
            // The JSON is parsed once here; the parsed bean supplies the nickname on the next line
            // and the roomId in generateRoomInfoBean.
            authinfoBase = JsonUtils.GsonToBean(this.authInfo,AuthInfoBean.class);
            // The nickname argument is replaced by the Base64-decoded nickname from the parsed
            // auth info, turned into a String with the platform default charset.
            this.nickname = new String(Base64.decode(authinfoBase.getAuthInfo().getNickname(), Base64.DEFAULT));
        }

        public RoomInfoBean generateRoomInfoBean(){
            RoomInfoBean mRoomInfoBean = new RoomInfoBean();
            mRoomInfoBean.nickname = this.nickname;
            mRoomInfoBean.roomType1vN = this.roomType1vN;
            mRoomInfoBean.authInfo = this.authInfo;
            mRoomInfoBean.enterRoomWay = EnterRoomType.ENTER_ROOM_AUTHINFO;
            // The raw JSON string is copied to the bean, while roomId comes from the parsed auth
            // info.
            mRoomInfoBean.roomId = authinfoBase.getAuthInfo().getRoomId();
            return mRoomInfoBean;
        }

    }

    /**
     * Builds a bean for entering by explicit room id; it is the only builder that sets partnerId,
     * appkey, uid and roleType.
     */
    public static class RoomInfoTypeRoomid {
        private String nickname;
        private boolean roomType1vN;
        private String partnerId;
        private String appkey;
        private String roomId;
        private String uid;
        private int roleType;

        public RoomInfoTypeRoomid(String nickname,boolean roomType1vN,String partnerId,String appkey,String roomId,int roleType,String uid){
            this.nickname = nickname;
            this.roomType1vN = roomType1vN;
            this.partnerId = partnerId;
            this.appkey = appkey;
            this.roomId = roomId;
            this.roleType = roleType;
            this.uid = uid;
        }

        public RoomInfoBean generateRoomInfoBean(){
            RoomInfoBean mRoomInfoBean = new RoomInfoBean();
            mRoomInfoBean.nickname = nickname;
            mRoomInfoBean.roomType1vN = roomType1vN;
            mRoomInfoBean.partnerId = partnerId;
            mRoomInfoBean.appkey = appkey;
            mRoomInfoBean.roomId = roomId;
            mRoomInfoBean.roleType = roleType;
            mRoomInfoBean.uid = uid;
            mRoomInfoBean.enterRoomWay = EnterRoomType.ENTER_ROOM_ROOMID;
            return mRoomInfoBean;
        }
    }

    /**
     * 取出url参数中roomId后面的值
     */
    private static String spiltURLSetRoomId(String url){
        // Splits on '=' and '&' alike, so keys and values land in one flat array:
        // "p?roomId=123&x=y" gives the tokens "p?roomId", "123", "x", "y".
        String[] urls = url.split("=|&");
        if(urls!=null){
            int index=0;
            for(String urlSplit:urls){
                // index is raised before the test, so on a match it already points at the next
                // token, the value; for the example above the loop stops with index 1 and "123" is
                // returned. Matching uses contains, so any token that includes roomId counts and
                // the first such token wins.
                index++;
                if(urlSplit.contains("roomId")){
                    break;
                }
            }
            // With no match the loop ends with index equal to the length, and a match on the last
            // token leaves no value after it; both cases return null.
            if (urls.length>index){
                return urls[index];
            }
        }
        return  null;
    }
}
