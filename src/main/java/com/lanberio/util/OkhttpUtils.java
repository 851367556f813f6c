/*
 * Holds one shared OkHttp client and offers asynchronous GET, form POST and JSON POST calls, plus
 * blocking GET and POST calls, and reports outcomes through ResultCallback. Asynchronous calls go
 * through doResult, which enqueues them on the dispatcher. Blocking calls go through doSynTask,
 * which stores the call in startDownCall so closeDownLoadTask can cancel it. Most requests carry a
 * User-Agent built from the package, SDK build info, room id and native version. The request
 * fields are reassigned on every call and are shared by all users of the single instance.
 */
package com.lanberio.util;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.common.DBYHelper;
import com.lanberio.live.DBYSDK;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtils {
    public static final String USER_AGENT = "User-Agent";
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private static final String APP_PACKNAME = "AppPackage/";
    private static final String JOIN_ROOM = "JoinRoomType/";
    private static final String SDK_VERSION = "AndroidSdkVersion/";
    private static final String SDK_BUILDTIME = "AndroidBuildTime/";
    private static final String SDK_GIT_BRANCH = "AndroidGitBranch/";
    private static final String SDK_GIT_COMMITID = "AndroidGitCommitId/";
    private static final String ROOMID = "RoomId/";
    private static final String SEPARATE = ";";
    private OkHttpClient mOkHttpClient;
    private Request postRequest;
    private Request request;
    private RequestBody body;
    private Call startDownCall;

    private OkhttpUtils() {
        // Five fixed threads feed from a 64-slot queue; when every thread is busy and the queue is
        // full, the oldest waiting call is dropped and its callback never runs.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 5, 5, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardOldestPolicy());
        Dispatcher dispatcher = new Dispatcher(threadPoolExecutor);
        // At most 10 calls run at once, and at most 5 per host; any further enqueued calls wait
        // inside the dispatcher.
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);
        // Connections are not retried, so a call fails after the 8 s connect or 5 s read/write
        // timeout; at most 5 idle connections are kept, for only 1 s.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();
    }

    /**
     * The holder creates the instance when its class loads, so this normally returns that object;
     * the locked branch only builds one if the field is null.
     */
    public static OkhttpUtils getInstance() {
        if (OkhttpUtilsHolder.instance == null) {
            synchronized (OkhttpUtilsHolder.instance) {
                if (OkhttpUtilsHolder.instance == null) {
                    OkhttpUtilsHolder.instance = new OkhttpUtils();
                }
            }
        }
        return OkhttpUtilsHolder.instance;
    }

    /**
     * Gives
     * AppPackage/<pkg>;AndroidSdkVersion/<ver>;AndroidBuildTime/<time>;AndroidGitCommitId/<id>;
     * followed by getsdkUA(). It is rebuilt on each request, so a room change shows up in the next
     * call.
     */
    public static String getUserAgent() {
        return new StringBuilder()
                .append(APP_PACKNAME)
                .append(DBYHelper.packagename).append(SEPARATE)
                .append(SDK_VERSION)
                .append(BuildConfig.VERSION_NAME).append(SEPARATE)
                .append(SDK_BUILDTIME)
                .append(BuildConfig.BUILD_TIME).append(SEPARATE)
                .append(SDK_GIT_COMMITID)
                .append(BuildConfig.GIT_COMMITID).append(SEPARATE)
                .append(getsdkUA()).toString();
    }

    /**
     * Adds RoomId/<id>; only while a room id is set, then the native version with no trailing
     * separator.
     */
    private static String getsdkUA() {
        StringBuilder builder = new StringBuilder();

        if (null != DBYSDK.getInstance().getRoomId()) {
            builder.append(ROOMID).append(DBYSDK.getInstance().getRoomId()).append(SEPARATE);
        }
        builder.append(DBYSDK.getInstance().getCppVersion());

        return builder.toString();
    }

    /**
     * Cancels every queued and running call on the shared dispatcher, whichever method started it.
     */
    public void closeAllRequest() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    /**
     * Cancels the stored blocking call first, then every dispatcher call; clearing the field keeps
     * a later call from cancelling the same call again.
     */
    public void closeDownLoadTask() {
        if (startDownCall != null) {
            startDownCall.cancel();
            startDownCall = null;
        }

        if (mOkHttpClient != null && mOkHttpClient.dispatcher() != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * get请求
     *
     * @param url
     * @param resultCallback
     */
    public void get(String url, ResultCallback resultCallback) {
        // Removing the header before adding it leaves exactly one User-Agent header.
        request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url).build();
        doResult(resultCallback, request);
    }

    /**
     * get同步请求，失败时返回null
     *
     * @param url
     */
    public Response getSyn(String url) {
        // No custom User-Agent is set here. An IOException gives null, while a non-2xx response is
        // still returned, so the caller must check it and close it.
        request = new Request.Builder()
                .url(url).build();
        Response response;
        try {
            response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * post请求
     *
     * @param url
     * @param resultCallback
     */
    public void post(String url, FormBody body, ResultCallback resultCallback) {
        // With a null body no method is set, so this becomes a plain GET with OkHttp's own
        // User-Agent.
        if (body == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT, getUserAgent())
                    .url(url)
                    .post(body).build();
        }
        doResult(resultCallback, request);
    }


    public void postJson(String url, String json, ResultCallback resultCallback) {
        // The body is sent as application/json in UTF-8.
        body = RequestBody.create(JSON, json);
        Request postJson = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url)
                .post(body).build();
        doResult(resultCallback, postJson);
    }

    /**
     * get同步请求
     *
     * @param callback
     */
    public void getSyn(String url, final ResultCallback callback) {
        // In raw mode onSuccess gets the Response itself, and doSynTask closes it as soon as
        // onSuccess returns, so it must be read inside the callback.
        request = new Request.Builder()
                .url(url).build();
        doSynTask(request, callback, true);
    }


    public void postSyn(String url, FormBody body, final ResultCallback callback) {
        // As in post, a null body turns this into a plain GET without the custom User-Agent.
        if (body == null) {
            postRequest = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            postRequest = new Request.Builder()
                    .removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT, getUserAgent())
                    .url(url)
                    .post(body).build();
        }
        doSynTask(postRequest, callback, false);
    }

    /**
     * 同步请求
     *
     * @param request
     * @param raw 是否返回RawResponse
     */
    private void doSynTask(Request request, ResultCallback callback, boolean raw) {
        // execute() blocks the calling thread until a response or a timeout. A cancel from
        // closeDownLoadTask shows up as an IOException passed to onFail.
        Response response = null;
        try {
            startDownCall = mOkHttpClient.newCall(request);
            response = startDownCall.execute();
            // A non-2xx status such as 500 reaches onFail as an IOException whose message is the
            // response's toString().
            if (response == null || response.isSuccessful() == false) {
                if (callback != null && response != null) {
                    callback.onFail(new IOException(response.toString()));
                }
            } else {
                if (callback != null) {
                    if (!raw) {
                        // string() reads the whole body into memory before finally closes the
                        // response.
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onSuccess(response);
                    }
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFail(e);
            }
        } finally {
            // Closing in finally returns the connection to the pool on every path.
            if (response != null) {
                response.close();
            }
        }

    }

    /**
     * 回调成功，返回响应内容
     *
     * @param resultCallback
     * @param message
     * @param data
     */
    private void successCallback(ResultCallback resultCallback, String message, String data) {
        resultCallback.onSuccess(data);
    }

    private void successCallback(ResultCallback resultCallback, Response response) {
        resultCallback.onSuccess(response);
    }

    private void failcallback(ResultCallback resultCallback, Exception exception) {
        resultCallback.onFail(exception);
    }

    /**
     * 请求之前的封装与执行
     *
     * @param resultCallback
     * @param request
     */
    private void doResult(final ResultCallback resultCallback, Request request) {
        // Returns immediately. The callbacks run on a dispatcher thread, so a ResultCallback that
        // touches views must switch threads itself.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations all end here.
                e.printStackTrace();
                failcallback(resultCallback, e);
                call.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String message = response.message();
                    if (response.isSuccessful()) {
                        // Paths containing the playback marker get the raw Response, and finally
                        // closes it, so the callback must read it before it returns.
                        if (response.request().url().url().getPath().contains(Constants.ONLINE_PLAY_BACK_LAST_NAME)) {
                            successCallback(resultCallback, response);
                        } else {
                            String result = response.body().string();
                            successCallback(resultCallback, message, result);
                        }
                    } else {
                        // A non-2xx status becomes a RuntimeException whose message is only the
                        // code, e.g. 404.
                        failcallback(resultCallback, new RuntimeException("" + response.code()));
                    }
                } catch (Exception e) {
                    // Body read errors and exceptions thrown by onSuccess itself also land here,
                    // so a callback can get onFail after onSuccess.
                    e.printStackTrace();
                    failcallback(resultCallback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * T is String for body text and Response for raw results; the callers here use the raw type.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFail(Exception e);
    }

    /**
     * A no-op callback; override only the side that is needed.
     */
    public static class DefaultResultCallback<T> implements ResultCallback<T> {

        @Override
        public void onSuccess(T data) {

        }

        @Override
        public void onFail(Exception e) {
        }

    }

    /**
     * Loading this class creates the single instance eagerly.
     */
    public static class OkhttpUtilsHolder {
        private static OkhttpUtils instance = new OkhttpUtils();

        private OkhttpUtilsHolder() {
        }
    }
}
