/*
 * Maps classroom event names to LiveMessage codes: the four vote names, plus CIO for a teacher
 * ending class by hand; get on an unknown name returns null.
 */
package com.lanberio.type;

import androidx.collection.ArrayMap;

public class ClassRoomEventType {

    public static ArrayMap<String, Integer> eventMap = new ArrayMap<>();

    static {

        eventMap.put("V_START", LiveMessage.VOTE_START);
        eventMap.put("V_END", LiveMessage.VOTE_END);
        eventMap.put("VOTE", LiveMessage.VOTE);
        eventMap.put("V_CLOSE", LiveMessage.VOTE_CLOSE);
        // This entry can use the constant before its declaration below because a static final
        // String literal is a compile-time constant, inlined by the compiler.
        eventMap.put(ClassRoomEventType.TEACHER_HANDED_FINISH_CLASS, LiveMessage.TEACHER_HANDED_FINISH_CLASS);

    }

    public static final String TEACHER_HANDED_FINISH_CLASS = "CIO";
}
