/*
 * Downloads images for Picasso through its own OkHttp client and accepts only bodies that end with
 * the JPEG end-of-image marker. load maps Picasso's network policy onto an OkHttp CacheControl and
 * runs the call synchronously. It throws ResponseException for status 300 and above. Otherwise it
 * buffers the whole body and checks its last two bytes. The client is built without a disk cache,
 * so shutdown finds no cache to close.
 */
package com.lanberio.util;

import android.net.Uri;

import com.lanberio.util.log.LogUtils;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;

public class CusOkhttpDownloader implements Downloader {


    /**
     * Default connect timeout (in milliseconds).
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15000;

    /**
     * Default read timeout (in milliseconds).
     */
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 20000;

    /**
     * Default write timeout (in milliseconds).
     */
    public static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20000;

    /**
     * Each instance builds its own client, dispatcher and thread pool.
     */
    private okhttp3.OkHttpClient client = defaultOkHttpClient();

    private static okhttp3.OkHttpClient defaultOkHttpClient() {
        //ThreadPoolExecutor值
        ThreadPoolExecutor dispatcherExecutor = new ThreadPoolExecutor(2, 3, 3, TimeUnit.MINUTES, new LinkedBlockingQueue(10), new ThreadPoolExecutor.DiscardOldestPolicy());
        //okhttp3.Dispatcher值
        Dispatcher dispatcher = new Dispatcher(dispatcherExecutor);
        // At most ten calls run at once, and at most five per host; the rest wait in the
        // dispatcher's queue.
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);
        //配置okhttpclient

        return new okhttp3.OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).dispatcher(dispatcher).connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS)).build();
    }

    public final okhttp3.OkHttpClient getClient() {
        return client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 sends no Cache-Control, which leaves OkHttp's default behavior in place.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // Closes the body before throwing so the connection is released.
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;

        okhttp3.ResponseBody responseBody = response.body();
        // Reads the full body into memory. The contentLength passed below still comes from the
        // header and may be -1 when unknown.
        byte[] data = response.body().bytes();

        if (data != null) {
            // Bytes are signed, so 0xFF and 0xD9 compare as -1 and -39. Bodies under two bytes get
            // a zeroed pair that never matches, so they return null too, as do PNG and every other
            // format.
            byte ends[] = data.length < 2 ? new byte[2] : new byte[]{data[data.length - 2], data[data.length - 1]};
            // JPEG 以 0xFF 0xD9 结尾
            if (ends[0] != -1 || ends[1] != -39) {
                LogUtils.e("load jpg failed .because the end of format error:" + response.request().url());
                return null;
            }
        }
        return new Downloader.Response(new ByteArrayInputStream(data), fromCache, responseBody.contentLength());
    }



    @Override
    public void shutdown() {
        okhttp3.Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
    public static void main(String[] args) {
        int testVal = -1;
        System.out.println("testVal:*********** "+" "+testVal);
    }


}
