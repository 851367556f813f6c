/* Stand-in for OkGo's request: collects the parameters, then runs on OkHttp at once or in the background. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        params.putAll(map);
        return (R) this;
    }

    protected abstract okhttp3.Request build();

    private Call call() {
        return OkGo.getOkHttpClient().newCall(build().newBuilder().tag(tag).build());
    }

    public Response execute() throws IOException {
        return call().execute();
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Runs each call on a fresh thread instead of OkHttp's dispatcher, and makes none of
        // OkGo's onStart, onFinish or progress callbacks.
        new Thread(() -> {
            com.lzy.okgo.model.Response<T> result = new com.lzy.okgo.model.Response<>();
            try (Response response = call().execute()) {
                if (response.isSuccessful()) {
                    result.setBody(callback.convertResponse(response));
                } else {
                    result.setException(new IOException("HTTP " + response.code()));
                }
            } catch (Throwable e) {
                result.setException(e);
            }
            main.post(() -> {
                if (result.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            });
        }).start();
    }
}
