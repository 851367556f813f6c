/* Stand-in for the customer-service SDK's session store: when each session started (0 if unknown). */
package com.qiyukf.unicorn.store;

import java.util.HashMap;
import java.util.Map;

public class SessionStore {
    private static final Map<String, Long> times = new HashMap<>();

    public static void setSessionTime(String sessionId, long time) {
        times.put(sessionId, time);
    }

    public static long getSessionTime(String sessionId) {
        Long time = times.get(sessionId);
        return time == null ? 0 : time;
    }
}
