/*
 * Reads and writes strings in one private SharedPreferences file named dby_sdk, looked up anew on
 * each call. The two-argument read gives null for a missing key.
 */
package com.lanberio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地键值存储（SharedPreferences）。
 */
public class PreferencesUtils {
    private static final String NAME = "dby_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next getString sees the value at once.
        preferences(context).edit().putString(key, value).apply();
    }
}
