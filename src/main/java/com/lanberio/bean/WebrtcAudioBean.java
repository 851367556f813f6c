/*
 * Shape of an audio-chat event: t names the event, and extra carries the kick-out reason, the
 * target uid and the sender's details.
 */
package com.lanberio.bean;

import java.io.Serializable;

public class WebrtcAudioBean implements Serializable{
    public String t;//事件名,请求:CANCEL-对方取消邀请  ACCPET-对方接受  REJECT-对方拒绝  CLOSE-关闭音频聊天, 申请:TALK-申请
    public Extra extra;

    /**
     * Extra and FromUserInfo are static nested classes, so they can be created without a
     * WebrtcAudioBean instance.
     */
    public static class Extra {
        public String kickOutReason;//服务端关闭音频原因: 间隔时间大于x分钟默认为服务端关闭
        public String toUid;
        public FromUserInfo fromUserInfo;
    }

    public static class FromUserInfo {
        public String imgUrl;
        public String role;
        public String uid;
        public String clientInfo;
        public String userName;
    }
}
