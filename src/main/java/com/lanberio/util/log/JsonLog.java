/*
 * Logs JSON to Logcat with indentation, one entry per line, under a header line.
 */
package com.lanberio.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化输出 json 日志到 Logcat。
 */
public class JsonLog {

    /** Prints the header, then the JSON indented by LogUtils.JSON_INDENT, one Logcat line each. */
    public static void printJson(String tag, String msg, String headString) {
        // A null message prints LogUtils.NULL.
        String text = msg == null ? LogUtils.NULL : msg.trim();
        try {
            if (text.startsWith("{")) {
                // Only text that starts with { or [ is parsed and re-indented; anything else is
                // logged as it is.
                text = new JSONObject(text).toString(LogUtils.JSON_INDENT);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(LogUtils.JSON_INDENT);
            }
        } catch (JSONException e) {
            // On malformed JSON the parser's message is logged as an error, and the text is then
            // logged unformatted.
            Log.e(tag, headString + e.getMessage());
        }
        Log.d(tag, headString);
        // One Logcat entry per line keeps the indentation in the output.
        for (String line : text.split(LogUtils.LINE_SEPARATOR)) {
            Log.d(tag, line);
        }
    }
}
