/*
 * Stand-in for the customer-service SDK's core: its options, and its request manager, which here keeps the
 * requests sent to the service (a host that can't be had), in order.
 */
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

import java.util.ArrayList;
import java.util.List;

public class UnicornCore {
    private static final YSFOptions options = new YSFOptions();
    private static final RequestManager requestManager = new RequestManager();

    public static YSFOptions getOptions() {
        return options;
    }

    public static RequestManager getRequestManager() {
        return requestManager;
    }

    public static class RequestManager {
        public final List<Object> sent = new ArrayList<>();

        public void sendRequest(Object request) {
            sent.add(request);
        }
    }
}
