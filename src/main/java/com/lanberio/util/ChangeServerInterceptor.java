/*
 * Retries an OkHttp request against backup servers when the call throws. doRequest turns any
 * exception into null. intercept then keeps rewriting the scheme, host and port to whichever
 * server CommonUtils.switchServer picks for the attempt number, leaving the path and query
 * unchanged. If the fourth retry also fails it throws a bare IOException; a non-null response of
 * any status is returned as is.
 */
package com.lanberio.util;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeServerInterceptor implements Interceptor {

    private int retrycount = 3;
    private String firstIP;
    private List<String> backupIPs = new ArrayList<>();

    public ChangeServerInterceptor(String ip, List<String> backupIPs) {
        this.firstIP = ip;
        this.backupIPs.addAll(backupIPs);
    }

    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = doRequest(chain, request);
        int attempt = 0;
        String url = request.url().toString();
        // attempt runs from 0 to 3, so there are at most five calls in total. With no backup list,
        // every retry goes back to the original host.
        while (response == null && attempt <= retrycount) {
            HttpUrl server = HttpUrl.get(CommonUtils.switchServer(url, backupIPs, attempt));
            request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
            Log.d("intercept", "Request is not successful - " + attempt++);
            response = doRequest(chain, request);
        }

        if (response == null) {
            throw new IOException();
        } else {
            return response;
        }
    }
}
