/*
 * Maps two broadcast event names, TEACHER_INVITE and TEACHER_KICK_OUT, to LiveMessage codes 0x56
 * and 0x57; get on any other name returns null.
 */
package com.lanberio.type;

import androidx.collection.ArrayMap;

public class WebrtcBroadcastEventType {

    public static ArrayMap<String, Integer> eventMap = new ArrayMap<>();

    static {

        eventMap.put(WebrtcBroadcastEventType.TYPE_TEACHER_INVITE, LiveMessage.BROADCAST_TEACHER_INVITE);
        eventMap.put(WebrtcBroadcastEventType.TYPE_TEACHER_KICK_OUT, LiveMessage.BROADCAST_AUDIO_KICK_OUT);

    }

    public static final String TYPE_TEACHER_INVITE = "TEACHER_INVITE";
    public static final String TYPE_TEACHER_KICK_OUT  ="TEACHER_KICK_OUT";

}
