/*
 * Returns a fresh random UUID in its 36-character text form on each call.
 */
package com.lanberio.analysis;

import java.util.UUID;

/**
 * 统计会话的唯一标识
 */
public class UUIDUtils {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
