/* Stand-in for the customer-service SDK's task executor: one background thread with a handler. */
package com.qiyukf.basesdk.common;

import android.os.Handler;
import android.os.HandlerThread;

public class TaskExecutor {
    private static TaskExecutor instance;
    private final Handler handler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("TaskExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
