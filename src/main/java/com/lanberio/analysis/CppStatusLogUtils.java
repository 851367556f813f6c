/*
 * Posts one key=value status string from native code as a single form field to the CPP status URL,
 * through the shared OkHttp helper with a default callback.
 */
package com.lanberio.analysis;

import android.text.TextUtils;

import com.lanberio.util.Constants;
import com.lanberio.util.OkhttpUtils;

import okhttp3.FormBody;

/***
 * 收集C++内部的状态日志
 * 使用okhttp进行日志传送，使用FormBody格式进行包装
 */
public class CppStatusLogUtils {
    public static final String KEY = "result";
    private static FormBody formBody;

    /**
     * @param content 上报的字符串，格式为 key=value
     */
    public static synchronized void sendLog2Server(String content) {
        if (TextUtils.isEmpty(content)) return;

        // Splits on the first '=' only, so "a=b=c" sends key a with value b=c; input without '='
        // yields one part, and nothing is sent.
        String[] split = content.split("=", 2);
        if (split == null) return;
        if (split.length >= 2) {
            // addEncoded treats both key and value as already URL-encoded.
            formBody = new FormBody.Builder()
                    .addEncoded(split[0],
                            split[1])
                    .build();
            OkhttpUtils.getInstance().post(Constants.CPP_STATUS_URL, formBody, new OkhttpUtils.DefaultResultCallback());
        }

    }

}
